/*
 * Describes one case record: its title, prices, location, progress, content and owner member, plus
 * an end time kept in seconds since the epoch. The time helpers turn that seconds value into a
 * Date to give a year or a yyyy-MM-dd string. compareTo orders cases by the same value, so sorting
 * a list of Case puts the earliest end time first. The class is also a Parcelable, and
 * writeToParcel and the CREATOR must handle the same fields in the same order.
 */
package com.ss.banmen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Case implements Parcelable, Comparable<Case>{
    private String sprice;
    private String province;//省
    private String city;//市
    private String district;//区县
    private String achievment;//工程进度
    private String content;
    private int memberId;
    private String service;  //服务
    private String mCost;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    private String memberName;

    private String mSpecial;
	private String mTrade;
	private int mId;
	private String mPrice;
	private int mArea;
	private long mEndTime;
	/**
	 * mTagYear starts at 0 and is not derived from mEndTime; it changes only through setTagYear.
	 */
	private int mTagYear = 0;
    private String mCaseTitle;

    public void setId(int id) {
        mId = id;
    }
    public int getId() {
        return mId;
    }

    public void setPrice(String price) {
        mPrice = price;
    }
    public String getPrice() {
        return mPrice;
    }

    public void setArea(int area) {
        mArea = area;
    }
    public int getArea() {
        return mArea;
    }
    public String getmTrade() {
		return mTrade;
	}
	public void setmTrade(String mTrade) {
		this.mTrade = mTrade;
	}
	public String getmSpecial() {
		return mSpecial;
	}
	public void setmSpecial(String mSpecial) {
		this.mSpecial = mSpecial;
	}
	public String getmCost() {
		return mCost;
	}
	public void setmCost(String mCost) {
		this.mCost = mCost;
	}

	public void setEndTime(long endTime) {
        mEndTime = endTime;
    }
    /**
     * Splits the service string on single spaces into Tag objects through
     * StringUtils.splitToTagList. Nothing is cached here, so the split runs again on every call.
     */
    public List<Tag> getServiceList(){
        return StringUtils.splitToTagList(service," ");
    }
    public void setService(String service){
        this.service = service;
    }
    public long getEndTime() {
        return mEndTime;
    }
    /**
     * Multiplies the stored seconds by 1000 because Date takes milliseconds, then reads the year
     * from a Calendar in the device's default time zone. For example, mEndTime 0 gives 1970 in UTC
     * but 1969 in any zone west of UTC.
     */
    public int getTimeYear(){
        System.out.println(mEndTime);
        Date date=new Date(mEndTime * 1000);
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }
    /**
     * Formats the same seconds value as yyyy-MM-dd in the default time zone. For example, 86400
     * becomes 86,400,000 ms, which prints 1970-01-02 in UTC.
     */
    public String getTime(){
        Date date=new Date(mEndTime * 1000);
        SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }


    public void setCaseTitle(String caseTitle) {
        mCaseTitle = caseTitle;
    }
    public String getCaseTitle() {
        return mCaseTitle;
    }
    public void setTagYear(int tagYear) { mTagYear = tagYear; }
    public int getTagYear() { return mTagYear; }

    public void setSprice(String sprice) {
        this.sprice = sprice;
    }
    public String getSprice() {
        return sprice;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrict() {
        return district;
    }

    public String getAchievment() {
        return achievment;
    }

    public void setAchievment(String achievment) {
        this.achievment = achievment;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getMemberId() {
        return memberId;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getContent() {
        return content;
    }
    @Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mId);
		dest.writeString(mCaseTitle);
		dest.writeString(mPrice);
        dest.writeString(sprice);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(achievment);
        dest.writeString(content);
		dest.writeInt(mArea);
        dest.writeInt(memberId);
		dest.writeLong(mEndTime);
		dest.writeString(mTrade);
		dest.writeString(mSpecial);
		dest.writeString(mCost);
	}

	public static final Parcelable.Creator<Case> CREATOR =
			new Parcelable.Creator<Case>() {
				@Override
				public Case createFromParcel(Parcel source) {
					Case _case = new Case();
					_case.setId(source.readInt());
					_case.setCaseTitle(source.readString());
					_case.setPrice(source.readString());
                    _case.setSprice(source.readString());
                    _case.setProvince(source.readString());
                    _case.setCity(source.readString());
                    _case.setDistrict(source.readString());
                    _case.setAchievment(source.readString());
                    _case.setContent(source.readString());
					_case.setArea(source.readInt());
                    _case.setMemberId(source.readInt());
					_case.setEndTime(source.readLong());
					_case.setmTrade(source.readString());
					_case.setmSpecial(source.readString());
					_case.setmCost(source.readString());
					return _case;
				}

				@Override
				public Case[] newArray(int size) {
					return new Case[size];
				}
	        };
			
	/**
	 * Compares end times as Long values, giving ascending order: 100 against 200 returns a
	 * negative number, and equal times return 0. No other field is looked at, so two different
	 * cases with the same end time compare as equal.
	 */
	@Override
	public int compareTo(Case other) {
		Long mytime=new Long(mEndTime);
		Long othertime=new Long(other.mEndTime);
		return mytime.compareTo(othertime);
	}
}
