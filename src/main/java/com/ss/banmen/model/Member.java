/*
 * Holds a member's profile: id, name, photo, experience, qualification, nickname, specialty,
 * trades, service text, service names, studio name and studio id. It is Parcelable, but only eight
 * fields cross a parcel: id, name, photo, experience, service names, specialty, trades and
 * qualification. A Member rebuilt by the CREATOR therefore leaves all other fields at their
 * defaults.
 */
package com.ss.banmen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.util.StringUtils;

import java.util.List;

public class Member implements Parcelable{
	private int memberId;			// member id
	private String memberName;		// member name
	private String memberPhoto;		// member photo
	private int memberExperience;	// member Experience
	private String memberQualcation;
	private String nickName;
	private String memberSpecialty;
	private String memberTrades;
    private String memberService;
	private String memberServiceNames;
	private int memberStudioId;
	private int memberIsLeader;
	private String memberPhone;
	private int memberServiceIds;
	private int memberCaseIds;
	private String memberIdCard;
	private int memberAddTime;
	private int memberLevel;
	private String studioName;
	private int studioId;

	public void setId(int id) {
		memberId = id;
	}
	public int getId() {
		return memberId;
	}

	public void setName(String name) {
		memberName = name;
	}
	public String getName() {
		return memberName;
	}

	public void setPhoto(String photo) {
		memberPhoto = photo;
	}
	public String getPhoto() {
		return memberPhoto;
	}

	public void setExperience(int experience) {
		memberExperience = experience;
	}
	public int getExperience() {
		return memberExperience;
	}

	public String getMemberQualcation() {
		return memberQualcation;
	}

	public void setMemberQualcation(String memberQualcation) {
		this.memberQualcation = memberQualcation;
	}

	public String getMemberService() {
		return memberService;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setMemberService(String memberService) {
		this.memberService = memberService;
	}

	public void setSpecialty(String memberSpecialty) {
		this.memberSpecialty = memberSpecialty;
	}


	public String getSpecialty() {
		return memberSpecialty;
	}

	public void setTrades(String memberTrades) {
		this.memberTrades = memberTrades;
	}
	public String getTrades() {
		return memberTrades;
	}
	public void setServicesNames(String memberServiceNames) {
		this.memberServiceNames = memberServiceNames;
	}
	public String getServiceNames() {
		return memberServiceNames;
	}

	/**
	 * Splits memberServiceNames, the value set by setServicesNames, on single spaces into Tag
	 * objects through StringUtils.splitToTagList. The memberService field plays no part here.
	 */
	public List<Tag> getServicesList(){
		return StringUtils.splitToTagList(memberServiceNames," ");
	}
	public String getStudioName() {
		return studioName;
	}
	public void setStudioName(String studioName) {
		this.studioName = studioName;
	}
	public void setStudioId(int studioId) {
		this.studioId=studioId;
	}
	public int getStudioId() {
		return studioId;
	}

	/**
	 * Shows only the id and name. For example, a member with id 7 and no name prints "Member: [id
	 * = 7, name = null]".
	 */
	public String toString() {
		return  "Member: [id = " + memberId + ", name = " + memberName + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(memberId);
		dest.writeString(memberName);
		dest.writeString(memberPhoto);
		dest.writeInt(memberExperience);
		dest.writeString(memberServiceNames);
		dest.writeString(memberSpecialty);
		dest.writeString(memberTrades);
		dest.writeString(memberQualcation);
	}

	public static final Parcelable.Creator<Member> CREATOR =
			new Parcelable.Creator<Member>() {
				@Override
				public Member createFromParcel(Parcel source) {
					Member member = new Member();
					member.setId(source.readInt());
					member.setName(source.readString());
					member.setPhoto(source.readString());
					member.setExperience(source.readInt());
					member.setServicesNames(source.readString());
					member.setSpecialty(source.readString());
					member.setTrades(source.readString());
					member.setMemberQualcation(source.readString());
					return member;
				}

				@Override
				public Member[] newArray(int size) {
					return new Member[size];
				}
	        };
}
