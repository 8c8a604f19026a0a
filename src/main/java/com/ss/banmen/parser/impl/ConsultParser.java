/*
 * Turns server JSON into Consult records of two kinds: questions through parseData and answers
 * through parseAnswerData, which takes an adopt flag that every answer in the call receives. Both
 * entry points accept a single JSONObject, giving a one-item list, or a JSONArray, giving one
 * record per element. Each record is built by its own builder, getQuestionFromJson or
 * getAnswerFromJson. Question records are checked against the pro_id in
 * BanmenApplication.mUserInfo to mark the user's own consults. Image names are turned into full
 * paths by prefixing a fixed image host.
 */
package com.ss.banmen.parser.impl;

import com.ss.banmen.BanmenApplication;
import com.ss.banmen.model.Consult;
import com.ss.banmen.parser.AbstractParser;
import com.ss.banmen.util.DateFormat;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @Description 咨询解析类
 */
public class ConsultParser extends AbstractParser<List<Consult>> {
	private int bestId;

	@Override
	public List<Consult> parseData(Object object) {
		// The list is always returned and never null; a null input, or one that is neither
		// JSONObject nor JSONArray, gives it empty.
		List<Consult> consultList = new ArrayList<Consult>();
		if (object != null) {
			if (object instanceof JSONObject) {
				// If the object is json object
				JSONObject obj = (JSONObject) object;
				Consult consult = getQuestionFromJson(obj);
				consultList.add(consult);
			} else if (object instanceof JSONArray) {
				// If the object is json array
				JSONArray array = (JSONArray) object;
				for (int i = 0; i < array.length(); i++) {
					// Each index yields exactly one Consult, so the list size equals the array
					// length.
					JSONObject obj = JsonUtils.getJSONObject(array, i);
					Consult consult = getQuestionFromJson(obj);
					consultList.add(consult);
				}
			}
		}
		return consultList;
	}

	/**
	 * 
	 * @param obj
	 *            : consult Data format Json Object
	 * @return Consult
	 */
	private Consult getQuestionFromJson(JSONObject obj) {
		// Builds the question side of a consult. Answers are built by getAnswerFromJson instead.
		Consult solve = new Consult();
		// Questions and answers both take their id from con_id; answers also keep their own an_id.
		solve.setId(JsonUtils.getInt(obj, "con_id"));
		solve.setTitle(JsonUtils.getString(obj, "title"));
		solve.setLookNum(JsonUtils.getInt(obj, "look_num"));
		solve.setSpecialty(JsonUtils.getString(obj, "specialty_name"));
		solve.setType(JsonUtils.getString(obj, "type_name"));
		solve.setTrade(JsonUtils.getString(obj, "trades_name"));
		solve.setUserName(JsonUtils.getString(obj, "pro_name"));
		solve.setUserId(JsonUtils.getInt(obj, "pro_id"));
		// The stored pro_id defaults to 0 when absent. For example, a record with pro_id 12 is
		// marked 1 only when the stored value is also 12, and a user with no stored pro_id matches
		// only records whose pro_id reads as 0.
		if (solve.getUserId() == BanmenApplication.mUserInfo.getInt("pro_id", 0)) {
			solve.setIsMyConsult(1);
		} else {
			solve.setIsMyConsult(0);
		}

		solve.setUserPhone(JsonUtils.getString(obj, "user_phone"));
		solve.setAnswerNum(JsonUtils.getInt(obj, "an_num"));
		solve.setAnonymous(JsonUtils.getInt(obj, "anonymous"));
		// add_time is read as an int here, while answers read an_time as a long.
		solve.setAnsTime(DateFormat.getDate(JsonUtils.getInt(obj, "add_time")));
		solve.setStatus(JsonUtils.getInt(obj, "status"));
		// True marks a question record. getAnswerFromJson sets false for answer records.
		solve.setIsConsult(true);
		// The image list is set only when img_mes has at least one entry; otherwise it keeps
		// Consult's default.
		JSONArray imgArray = JsonUtils.getJsonArray(obj, "img_mes");
		if (imgArray != null && imgArray.length() > 0
				&& imgArray instanceof JSONArray) {
			solve.setImagePathList(parseImgData(imgArray));
		}

		return solve;
	}

	private List<String> parseImgData(JSONArray imgArray) {
		List<String> imgPath = new ArrayList<String>();
		for (int i = 0; i < imgArray.length(); i++) {
			JSONObject imgObj = JsonUtils.getJSONObject(imgArray, i);
			// Each entry's img name is appended to the fixed host prefix, so an entry img "a.jpg"
			// becomes the prefix followed by "a.jpg".
			imgPath.add("http://www.img-host.example/"
					+ JsonUtils.getString(imgObj, "img"));
		}
		return imgPath;

	}

	/**
	 * Differs from parseImgData only in reading the an_img key of each entry; it serves both the
	 * best_img and an_img arrays.
	 */
	private List<String> parseAnsImgData(JSONArray imgArray) {
		List<String> imgPath = new ArrayList<String>();
		for (int i = 0; i < imgArray.length(); i++) {
			JSONObject imgObj = JsonUtils.getJSONObject(imgArray, i);
			imgPath.add("http://www.img-host.example/"
					+ JsonUtils.getString(imgObj, "an_img"));
		}
		return imgPath;

	}

	/**
	 * 内容解析
	 */
	public List<Consult> parseAnswerData(Object object, int adopt) {
		// Same input rules as parseData, but builds answer records, each with the given adopt
		// flag.
		List<Consult> consultList = new ArrayList<Consult>();
		if (object != null) {
			if (object instanceof JSONObject) {
				JSONObject obj = (JSONObject) object;
				// The same adopt value is applied to every answer built in this call.
				Consult consult = getAnswerFromJson(obj, adopt);
				consultList.add(consult);
			} else if (object instanceof JSONArray) {
				JSONArray array = (JSONArray) object;
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = JsonUtils.getJSONObject(array, i);
					Consult consult = getAnswerFromJson(obj, adopt);
					consultList.add(consult);
				}
			}
		}
		return consultList;
	}

	/**
	 * 
	 * @param obj
	 *            : consult Data format Json Object
	 * @return Consult
	 */
	private Consult getAnswerFromJson(JSONObject obj, int adopt) {
		Consult consult = new Consult();
		consult.setId(JsonUtils.getInt(obj, "con_id"));
		consult.setMemberId(JsonUtils.getInt(obj, "member_id"));
		consult.setMemberName(JsonUtils.getString(obj, "member_name"));
		consult.setMemberPhoto("http://www.img-host.example/"
				+ JsonUtils.getString(obj, "member_photo"));
		consult.setAnsId(JsonUtils.getInt(obj, "an_id"));
		consult.setContent(JsonUtils.getString(obj, "content"));
		consult.setZambiaNum(JsonUtils.getInt(obj, "good_num"));
		// an_time is read as a long before being formatted.
		consult.setAnswerTime(DateFormat.getDate(JsonUtils.getLong(obj,
				"an_time")));
		consult.setIsConsult(false);
		// if_zan maps blank to -1, "0" to 0 and "1" to 1; any other value leaves the flag at
		// Consult's default.
		String zambia = JsonUtils.getString(obj, "if_zan");
		if (StringUtils.isBlank(zambia)) {
			consult.setIsZambia(-1);
		} else if (zambia.equals("0")) {
			consult.setIsZambia(0);
		} else if (zambia.equals("1")) {
			consult.setIsZambia(1);
		}
		consult.setIsAdopt(adopt);
		// adopt 1 (the best answer) reads best_img; the other answers (0, or -1 beside a best
		// answer) read an_img.
		JSONArray imgArray = new JSONArray();
		if (adopt == 1) {
			imgArray = JsonUtils.getJsonArray(obj, "best_img");
		} else {
			imgArray = JsonUtils.getJsonArray(obj, "an_img");
		}

		// As with questions, an empty or absent image array leaves the image list untouched.
		if (imgArray != null && imgArray.length() > 0
				&& imgArray instanceof JSONArray) {
			consult.setImagePathList(parseAnsImgData(imgArray));
		}

		return consult;
	}
}
