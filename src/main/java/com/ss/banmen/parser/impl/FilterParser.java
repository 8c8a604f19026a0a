/*
 * Builds a map of filter tag lists under the keys service, specialty and trades, each taken from
 * the same-named array of one JSONObject. A section is added only when its array is present. Each
 * tag gets a type number: 0 for service, 1 for specialty and 2 for trades. A tag is pre-checked
 * when its title equals the service string given to the constructor.
 */
package com.ss.banmen.parser.impl;

import com.ss.banmen.parser.AbstractParser;
import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @Description 筛选数据解析类
 */
public class FilterParser extends AbstractParser<Map<String, List<Tag>>> {
	/**
	 * Title to pre-check; when blank, no tag is checked.
	 */
	private String mService;

	public FilterParser(String service) {
		this.mService = service;
	}

	@Override
	public Map<String, List<Tag>> parseData(Object object) {

		// Hashtable rejects null keys and values, but the keys here are literals and every value
		// is a non-null list.
		Map<String, List<Tag>> allFilters = new Hashtable<String, List<Tag>>();
		if (object instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) object;
			if (jsonObject != null) {
				// 获取服务
				JSONArray serviceJson = JsonUtils.getJsonArray(jsonObject,
						"service");
				if (serviceJson != null
						&& ((Object) serviceJson instanceof JSONObject || serviceJson instanceof JSONArray)) {
					// The type numbers 0, 1 and 2 let later code tell the three sections apart.
					List<Tag> list = getFilter(serviceJson, "service_name", 0);
					allFilters.put("service", list);
				}
				// 获取合作项目
				JSONArray specialtyJson = JsonUtils.getJsonArray(jsonObject,
						"specialty");
				if (specialtyJson != null
						&& ((Object) specialtyJson instanceof JSONObject || specialtyJson instanceof JSONArray)) {
					List<Tag> list = getFilter(specialtyJson,
							"specialty_name", 1);
					allFilters.put("specialty", list);
				}
				// 获取行业
				JSONArray tradesJson = JsonUtils.getJsonArray(jsonObject,
						"trades");
				if (tradesJson != null
						&& ((Object) tradesJson instanceof JSONObject || tradesJson instanceof JSONArray)) {
					List<Tag> list = getFilter(tradesJson, "trades_name", 2);
					allFilters.put("trades", list);
				}
			}
		}
		return allFilters;
	}

	/**
	 * Parse a filter types depend on it's type
	 * 
	 * @param object
	 * @param key
	 * @param type
	 *            标签编号
	 * @return
	 */
	private List<Tag> getFilter(Object object, String key, int type) {
		List<Tag> filterlist = new ArrayList<Tag>();
		if (object != null) {
			// A single JSONObject yields a one-tag list and an array yields one tag per element,
			// each titled by the given key.
			if (object instanceof JSONObject) {
				JSONObject obj = (JSONObject) object;
				String filter = JsonUtils.getString(obj, key);
				filterlist.add(getTag(filter, type));
			} else if (object instanceof JSONArray) {
				JSONArray array = (JSONArray) object;
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = JsonUtils.getJSONObject(array, i);
					String filter = JsonUtils.getString(obj, key);
					filterlist.add(getTag(filter, type));
				}
			}
		}
		return filterlist;
	}

	/**
	 * 
	 * @param str
	 *            标签描述
	 * @param type
	 *            标签类型
	 * @return
	 */
	private Tag getTag(String str, int type) {
		Tag tag = new Tag();
		// The match is an exact, case-sensitive equals. For example, with mService "A", titles "A"
		// and "a" give checked true and false.
		if (StringUtils.isBlank(mService)) {
			tag.setChecked(false);
		} else if (str.equals(mService)) {
			tag.setChecked(true);
		} else {
			tag.setChecked(false);
		}
		tag.setType(type);
		tag.setTitle(str);
		return tag;
	}

}
