/*
 * Maps a JSON array of case records into Case objects, one per element, in array order; an object
 * or any other payload yields an empty list.
 */
package com.ss.banmen.parser.impl;

import com.ss.banmen.model.Case;
import com.ss.banmen.parser.AbstractParser;
import com.ss.banmen.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CasesParser extends AbstractParser<List<Case>> {
    @Override
    public List<Case> parseData(Object o) {
        List<Case> caseList = new ArrayList<Case>();
        if(o != null) {
            if(o instanceof JSONArray) {
                JSONArray array = (JSONArray)o;
                for(int i=0;i<array.length();i++) {
                    JSONObject obj = JsonUtils.getJSONObject(array,i);
                    Case c = getCaseFromJson(obj);
                    caseList.add(c);
                }

            }
        }
        return caseList;
    }

    private Case getCaseFromJson(JSONObject object) {
        Case c = new Case();
        c.setId(JsonUtils.getInt(object,"case_id"));
        c.setCaseTitle(JsonUtils.getString(object,"case_title"));
        // Area is read as an int and end time as a long, while the prices stay strings.
        c.setArea(JsonUtils.getInt(object,"case_mianji"));
        c.setPrice(JsonUtils.getString(object,"case_price"));
        c.setEndTime(JsonUtils.getLong(object,"case_endtime"));
        c.setService(JsonUtils.getString(object,"servince_name"));
        c.setAchievment(JsonUtils.getString(object,"case_achievement"));
        c.setContent(JsonUtils.getString(object,"case_content"));
        c.setMemberId(JsonUtils.getInt(object,"member_id"));
        c.setSprice(JsonUtils.getString(object,"case_sprice"));
        // Province, city and district are read as strings, and the case_area key maps to district,
        // not to area.
        c.setProvince(JsonUtils.getString(object,"case_province"));
        c.setCity(JsonUtils.getString(object,"case_city"));
        c.setDistrict(JsonUtils.getString(object,"case_area"));
        c.setmTrade(JsonUtils.getString(object,"trades_names"));
        c.setmSpecial(JsonUtils.getString(object,"specialty_names"));
        // The same case_price key feeds both price and mCost, so the two hold the same string
        // after parsing.
        c.setmCost(JsonUtils.getString(object,"case_price"));
        return c;
    }
}
