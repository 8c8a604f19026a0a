/*
 * Converts a JSONArray of help entries into Help items in array order; any other input gives an
 * empty list.
 */
package com.ss.banmen.parser.impl;

import com.ss.banmen.model.Help;
import com.ss.banmen.parser.AbstractParser;
import com.ss.banmen.util.DateFormat;
import com.ss.banmen.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @Description 在线客服数据解析类
 */
public class HelperParser extends AbstractParser<List<Help>> {

	@Override
	public List<Help> parseData(Object object) {
		List<Help> helpList = new ArrayList<Help>();
		if (object instanceof JSONArray) {
			JSONArray helpArray = (JSONArray) object;
			for (int i = 0; i < helpArray.length(); i++) {
				JSONObject helpObj = JsonUtils.getJSONObject(helpArray, i);
				helpList.add(getHelp(helpObj));
			}
		}
		return helpList;
	}

	private Help getHelp(JSONObject helpObj) {
		Help help = new Help();
		help.setId(JsonUtils.getInt(helpObj, "id"));
		// The question text is stored with a "Q:" prefix, so callers display it as is.
		help.setQuestion("Q:" + JsonUtils.getString(helpObj, "question"));
		help.setAnswer(JsonUtils.getString(helpObj, "answer"));
		// pubtime is read as a long and formatted through DateFormat.getDate.
		help.setTime(DateFormat.getDate(JsonUtils.getLong(helpObj, "pubtime")));
		help.setIsShow(JsonUtils.getInt(helpObj, "is_show"));
		return help;
	}

}
