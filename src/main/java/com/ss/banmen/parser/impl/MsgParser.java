/*
 * Converts a JSONArray of messages into Message objects in array order. Unlike the other parsers,
 * a single JSONObject is not accepted and gives an empty list.
 */
package com.ss.banmen.parser.impl;

import com.ss.banmen.model.Message;
import com.ss.banmen.parser.AbstractParser;
import com.ss.banmen.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @Description 消息数据解析类
 */
public class MsgParser extends AbstractParser<List<Message>> {

	@Override
	public List<Message> parseData(Object object) {

		List<Message> messageList = new ArrayList<Message>();
		if (object != null) {
			if (object instanceof JSONArray) {
				JSONArray jsonArray = (JSONArray) object;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = JsonUtils.getJSONObject(jsonArray,
							i);
					messageList.add(getMsgObj(jsonObject));
				}
			}
		}

		return messageList;
	}

	private Message getMsgObj(JSONObject jsonObject) {
		Message msg = new Message();
		// The id comes from usermess_id, and the title and content come from the messtxt fields.
		msg.setId(JsonUtils.getInt(jsonObject, "usermess_id"));
		msg.setTitle(JsonUtils.getString(jsonObject, "messtxt_tit"));
		msg.setContent(JsonUtils.getString(jsonObject, "messtxt_con"));
		// The time is kept as the raw long value and is not formatted here.
		msg.setTime(JsonUtils.getLong(jsonObject, "markmess_time"));
		return msg;
	}

}
