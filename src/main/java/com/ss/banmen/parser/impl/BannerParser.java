/*
 * Converts the data payload into a list of Banner items. A single JSON object gives a one-item
 * list, an array gives one Banner per element in order, and anything else gives an empty list.
 */
package com.ss.banmen.parser.impl;

import com.ss.banmen.model.Banner;
import com.ss.banmen.parser.AbstractParser;
import com.ss.banmen.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerParser extends AbstractParser<List<Banner>> {
    @Override
    public List<Banner> parseData(Object o) {
        List<Banner> bannerlist = new ArrayList<Banner>();
        if(o != null) {
            if(o instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject)o;
                Banner banner = getBannerFromJson(jsonObject);
                bannerlist.add(banner);
            }else if(o instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray)o;
                for(int i = 0; i < jsonArray.length();i++) {
                    JSONObject jsonObject = JsonUtils.getJSONObject(jsonArray,i);
                    Banner banner = getBannerFromJson(jsonObject);
                    bannerlist.add(banner);
                }
            }
        }
        return bannerlist;
    }

    private Banner getBannerFromJson(JSONObject jsonObject) {
        Banner banner = new Banner();
        banner.setId(JsonUtils.getInt(jsonObject,"adv_id"));
        banner.setType(JsonUtils.getInt(jsonObject,"adv_type"));
        banner.setName(JsonUtils.getString(jsonObject,"adv_name"));
        banner.setUrl(JsonUtils.getString(jsonObject,"adv_url"));
        // The image path from adv_img is appended to a fixed host prefix, so the stored value is a
        // full address. If the key is absent, the value is the prefix plus whatever
        // JsonUtils.getString returns.
        banner.setImg("http://www.app-host.example/"+JsonUtils.getString(jsonObject,"adv_img"));
        return banner;
    }
}
