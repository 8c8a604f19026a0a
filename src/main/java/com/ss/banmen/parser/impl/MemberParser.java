/*
 * Maps member JSON to Member objects. A single JSONObject gives a one-item list, a JSONArray gives
 * one Member per element in order, and any other input gives an empty list. The photo field is
 * stored as the fixed image host prefix followed by member_photo.
 */
package com.ss.banmen.parser.impl;

import com.ss.banmen.model.Member;
import com.ss.banmen.parser.AbstractParser;
import com.ss.banmen.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @Description 人员数据解析类
 */
public class MemberParser extends AbstractParser<List<Member>> {

	/**
	 * 
	 * @param obj
	 *            : member Data format Json Object
	 * @return Member
	 */
	private Member getMemberFromJson(JSONObject obj) {
		Member member = new Member();
		member.setId(JsonUtils.getInt(obj, "member_id"));
		member.setName(JsonUtils.getString(obj, "member_name"));
		member.setNickName(JsonUtils.getString(obj, "member_nickname"));
		// The prefix is added without any check of member_photo.
		member.setPhoto("http://www.img-host.example/"
				+ JsonUtils.getString(obj, "member_photo"));
		member.setExperience(JsonUtils.getInt(obj, "member_experience"));
		// The names fields keep the raw strings as sent; they are not split into lists here.
		member.setServicesNames(JsonUtils.getString(obj, "service_names"));
		member.setSpecialty(JsonUtils.getString(obj, "specialty_names"));
		member.setTrades(JsonUtils.getString(obj, "trades_names"));
		member.setMemberQualcation(JsonUtils.getString(obj, "cert_name"));
		member.setMemberService(JsonUtils.getString(obj, "member_goodservice"));
		return member;
	}

	/**
	 * 人员解析
	 */
	@Override
	public List<Member> parseData(Object object) {
		// Always returns a list, never null.
		List<Member> memberlist = new ArrayList<Member>();
		if (object != null) {
			if (object instanceof JSONObject) {
				JSONObject obj = (JSONObject) object;
				Member member = getMemberFromJson(obj);
				memberlist.add(member);
			} else if (object instanceof JSONArray) {
				JSONArray array = (JSONArray) object;
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = JsonUtils.getJSONObject(array, i);
					Member member = getMemberFromJson(obj);
					memberlist.add(member);
				}

			}
		}
		return memberlist;
	}
}
