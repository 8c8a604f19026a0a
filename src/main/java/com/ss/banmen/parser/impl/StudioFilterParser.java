/*
 * Builds the studio filter as a map from five category Tags to their service Tags. The first
 * category, 全部服务 with id 0, maps to null. The other four each read the array stored under their
 * own title and convert its entries with getTag. The map is a HashMap, so iteration order is not
 * the insertion or id order. Callers needing 0 to 4 ordering must sort by id.
 */
package com.ss.banmen.parser.impl;

import com.ss.banmen.parser.AbstractParser;
import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 筛选工作室标签
 */
public class StudioFilterParser extends AbstractParser<Map<Tag, List<Tag>>> {
    @Override
    public Map<Tag, List<Tag>> parseData(Object object) {
        // Input that is not a JSONObject, null included, returns this map empty.
        Map<Tag, List<Tag>> map = new HashMap<>();

        if (object instanceof JSONObject) {
            JSONObject serviceObject = (JSONObject) object;
            if (serviceObject != null) {

                // Category ids 0 to 4 follow the order the tags are built here, and the titles are
                // shown to users.
                Tag keyTag1 = new Tag();
               keyTag1.setId(0);
                keyTag1.setTitle("全部服务");

                Tag keyTag2 = new Tag();
                keyTag2.setTitle("盈利顾问");
                keyTag2.setId(1);

                // Each category array is looked up under its Chinese title, so this key has to
                // match the server response exactly. A category left out gets an empty list.
                JSONArray serviceArray = JsonUtils.getJsonArray(serviceObject, "盈利顾问");
                List<Tag> list2 = new ArrayList<>();
                for (int i = 0; serviceArray != null && i < serviceArray.length(); i++) {
                    JSONObject jsonObject = JsonUtils.getJSONObject(serviceArray, i);
                    list2.add(getTag(jsonObject));
                }

                Tag keyTag3 = new Tag();
                keyTag3.setId(2);
                keyTag3.setTitle("工程造价");

                JSONArray projectArray = JsonUtils.getJsonArray(serviceObject, "工程造价");
                List<Tag> list3 = new ArrayList<>();
                for (int i = 0; projectArray != null && i < projectArray.length(); i++) {
                    JSONObject jsonObject = JsonUtils.getJSONObject(projectArray, i);
                    list3.add(getTag(jsonObject));
                }

                Tag keyTag4 = new Tag();
               keyTag4.setTitle("工程技术");
                keyTag4.setId(3);

                JSONArray projectTechArray = JsonUtils.getJsonArray(serviceObject, "工程技术");
                List<Tag> list4 = new ArrayList<>();
                for (int i = 0; projectTechArray != null && i < projectTechArray.length(); i++) {
                    JSONObject jsonObject = JsonUtils.getJSONObject(projectTechArray, i);
                    list4.add(getTag(jsonObject));
                }

                Tag keyTag5 = new Tag();
                keyTag5.setId(4);
                keyTag5.setTitle("法律顾问");

                JSONArray lowArray = JsonUtils.getJsonArray(serviceObject, "法律顾问");
                List<Tag> list5 = new ArrayList<>();
                for (int i = 0; lowArray != null && i < lowArray.length(); i++) {
                    JSONObject jsonObject = JsonUtils.getJSONObject(lowArray, i);
                    list5.add(getTag(jsonObject));
                }

                // The 全部服务 entry holds null rather than an empty list, so consumers must handle a
                // null value for that key.
                map.put(keyTag1, null);
                map.put(keyTag2, list2);
                map.put(keyTag3, list3);
                map.put(keyTag4, list4);
                map.put(keyTag5, list5);
            }
        }
        return map;
    }

    /**
     * Each array entry's service_id and service_name become the tag's id and title.
     */
    public Tag getTag(JSONObject object) {
        Tag tag = new Tag();
       tag.setId(JsonUtils.getInt(object, "service_id"));
        tag.setTitle(JsonUtils.getString(object, "service_name"));
        return tag;
    }
}
