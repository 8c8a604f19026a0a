/*
 * Reads four tag lists from one JSONObject. The key of each list is a string resource, so the
 * Context must resolve those resources to exactly the keys the server sends. The map is keyed by
 * those same resolved strings. For JSONObject input all four entries are put, and an absent array
 * gives an empty list.
 */
package com.ss.banmen.parser.impl;

import android.content.Context;

import com.ss.banmen.R;
import com.ss.banmen.parser.AbstractParser;
import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @Description 首页服务数据解析类
 */
public class HomeServiceParser extends AbstractParser<Map<String, List<Tag>>> {
	/**
	 * Used only to resolve the four resource strings that act as JSON keys.
	 */
	private Context mContext;

	public HomeServiceParser(Context context) {
		mContext = context;
	}

	@Override
	public Map<String, List<Tag>> parseData(Object object) {
		Map<String, List<Tag>> map = new HashMap<String, List<Tag>>();
		if (object != null) {
			if (object instanceof JSONObject) {
				// If the object is json object
				String low = mContext.getResources().getString(
						R.string.text_homepage_area2_latest4);
				JSONObject lowObject = (JSONObject) object;
				JSONArray lowArray = JsonUtils.getJsonArray(lowObject, low);
				List<Tag> lowList = new ArrayList<Tag>();
				// The null check inside the loop condition makes a missing array produce an empty
				// list instead of skipping the entry.
				for (int i = 0; lowArray != null && i < lowArray.length(); i++) {
					JSONObject lowObj = JsonUtils.getJSONObject(lowArray, i);
					Tag tag = getTag(lowObj);
					lowList.add(tag);
				}

				String tech = mContext.getResources().getString(
						R.string.text_homepage_area2_latest3);
				JSONObject techObject = (JSONObject) object;
				JSONArray techArray = JsonUtils.getJsonArray(techObject, tech);
				List<Tag> techList = new ArrayList<Tag>();
				for (int i = 0; techArray != null && i < techArray.length(); i++) {
					JSONObject techObj = JsonUtils.getJSONObject(techArray, i);
					Tag tag = getTag(techObj);
					techList.add(tag);
				}

				String profit = mContext.getResources().getString(
						R.string.text_homepage_area2_latest1);
				JSONObject profitObject = (JSONObject) object;
				JSONArray profitArray = JsonUtils.getJsonArray(profitObject,
						profit);
				List<Tag> profitList = new ArrayList<Tag>();
				for (int i = 0; profitArray != null && i < profitArray.length(); i++) {
					JSONObject profitObj = JsonUtils.getJSONObject(profitArray,
							i);
					Tag tag = getTag(profitObj);
					profitList.add(tag);
				}

				String cost = mContext.getResources().getString(
						R.string.text_homepage_area2_latest2);
				JSONObject costObject = (JSONObject) object;
				JSONArray costArray = JsonUtils.getJsonArray(costObject, cost);
				List<Tag> costList = new ArrayList<Tag>();
				for (int i = 0; costArray != null && i < costArray.length(); i++) {
					JSONObject costObj = JsonUtils.getJSONObject(costArray, i);
					Tag tag = getTag(costObj);
					costList.add(tag);
				}

				// If two resources resolve to the same string, the later put replaces the earlier
				// list.
				map.put(low, lowList);
				map.put(tech, techList);
				map.put(profit, profitList);
				map.put(cost, costList);
			}
		}

		return map;
	}

	/**
	 * 从json数组中得到每个json对象，解析得到tag
	 * 
	 * @param obj
	 *            : Tag Data format Json Object
	 * @return : Tag
	 */
	private Tag getTag(JSONObject obj) {
		Tag tag = new Tag();
		tag.setTitle(JsonUtils.getString(obj, "title"));
		// The path value is appended to the fixed image host prefix to form the icon location.
		tag.setTagIcon("http://www.img-host.example/"
				+ JsonUtils.getString(obj, "path"));
		return tag;
	}
}
