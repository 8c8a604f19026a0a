/*
 * Turns JSON studio and service data into Studio and Service models, accepting either one
 * JSONObject or a JSONArray of them. parserResponseStudio first records the met studio ids from
 * "studio_yuejian" and the bided studio id from "zb_studio" in instance fields, then hands the
 * "studio_mes" array to parseData. getStudioFromJson reads those two fields to set each studio's
 * meet, bided and show flags. Because the fields live on the parser instance, they must be filled
 * before parseData runs, and they carry over to later calls on the same instance.
 */
package com.ss.banmen.parser.impl;

import com.ss.banmen.model.Service;
import com.ss.banmen.model.Studio;
import com.ss.banmen.parser.AbstractParser;
import com.ss.banmen.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudioParser extends AbstractParser<List<Studio>>{
	
	/**
	 * Ids of studios already met. The list is replaced only when a response has a non-empty
	 * "studio_yuejian" array; otherwise the earlier ids stay.
	 */
	private List<Integer> meetIdList = new ArrayList<Integer>();
	/**
	 * Bided studio id, where 0 means none. It is only overwritten by a positive value, so a later
	 * response without one keeps the previous id.
	 */
	private int mBidedStudioId = 0;
	
	@Override
	public List<Studio> parseData(Object object) {
		 List<Studio> studiolist = new ArrayList<Studio>();
         // Null input, or any type other than JSONObject or JSONArray, yields an empty list and
         // never null. An array gives one Studio per element, in array order.
         if (object != null) {
             if (object instanceof JSONObject) {
                 JSONObject obj = (JSONObject) object;
                 Studio studio = getStudioFromJson(obj);
                 studiolist.add(studio);
             } else if (object instanceof JSONArray) {
                 JSONArray array = (JSONArray) object;

                 for (int i = 0; i < array.length(); i++) {
                     JSONObject obj = JsonUtils.getJSONObject(array, i);
                     Studio studio = getStudioFromJson(obj);
                     studiolist.add(studio);
                 }
             }
         }
         return studiolist;
	}
	
	public List<Studio> parserResponseStudio(JSONObject obj) {
		JSONArray meetArray = JsonUtils.getJsonArray(obj, "studio_yuejian");
        if(meetArray !=null && meetArray.length() > 0){
        	this.meetIdList = new ArrayList<Integer>();
        	for(int i=0; i<meetArray.length(); i++) {
        		JSONObject object = JsonUtils.getJSONObject(meetArray, i);
        		this.meetIdList.add(JsonUtils.getInt(object, "studio_id"));
        	}
        }
     // 标记
        JSONObject bidedObj = JsonUtils.getJsonObject(obj, "zb_studio");
        // Ids of 0 or below are ignored, which keeps mBidedStudioId at its previous value.
        if(bidedObj != null && JsonUtils.getInt(bidedObj, "studio_id") > 0){
        	mBidedStudioId = JsonUtils.getInt(bidedObj, "studio_id");
        }
        
        // Parsed last, so the meet and bided state above is already in place when
        // getStudioFromJson reads it.
        JSONArray studioArray = JsonUtils.getJsonArray(obj, "studio_mes");
        return parseData(studioArray);
	}
	
	public List<Service> parseService(Object object) {
		// Same shape as parseData: null or another type gives an empty list, and an array gives
		// one Service per element.
		List<Service> serviceList = new ArrayList<Service>();
		if(object != null) {
			if(object instanceof JSONObject) {
				JSONObject obj = (JSONObject)object;
				Service service = getServiecFromJson(obj);
				serviceList.add(service);
			}else if(object instanceof JSONArray) {
				JSONArray array = (JSONArray)object;
				for(int i= 0; i < array.length(); i++) {
					JSONObject obj = JsonUtils.getJSONObject(array, i);
					Service service = getServiecFromJson(obj);
					serviceList.add(service);
					
				}
			}
		}
		return serviceList;
	}
	
	private Service getServiecFromJson(JSONObject obj) {
		Service service = new Service();
		service.setId(JsonUtils.getInt(obj, "id"));
		service.setName(JsonUtils.getString(obj, "name"));
		// Both image names are appended to a fixed site base URL; isPath takes "img_yes" and path
		// takes "img_no".
		service.setIsPath("http://www.studio-portal.example/"+JsonUtils.getString(obj, "img_yes"));
		service.setPath("http://www.studio-portal.example/"+JsonUtils.getString(obj,  "img_no"));
		service.setContent(JsonUtils.getString(obj,  "content"));
		return service;
	}

	private Studio getStudioFromJson(JSONObject obj) {

        Studio studio = new Studio();

        studio.setId(JsonUtils.getInt(obj, "studio_id"));
        studio.setBidId(JsonUtils.getInt(obj, "bid_id"));
        studio.setName(JsonUtils.getString(obj, "studio_name"));
        // The logo file name gets the same base URL prefix as the service images.
        studio.setLogo("http://www.studio-portal.example/" + JsonUtils.getString(obj, "studio_logo"));
        studio.setSlogan(JsonUtils.getString(obj, "studio_slogan"));
        studio.setLevel(JsonUtils.getInt(obj, "studio_level"));
        studio.setHot(JsonUtils.getInt(obj, "studio_hot"));
        studio.setNum(JsonUtils.getInt(obj, "studio_num"));
        studio.setIsAuth(JsonUtils.getInt(obj, "is_rz"));
        studio.setScore(JsonUtils.getDouble(obj, "studio_score"));
		studio.setIsPhone(JsonUtils.getInt(obj, "is_phone"));
		studio.setIsCert(JsonUtils.getInt(obj, "is_cert"));
		studio.setIsAptitude(JsonUtils.getInt(obj, "is_aptitude"));
		studio.setIntro(JsonUtils.getString(obj, "studio_introduce"));
		studio.setServices(JsonUtils.getString(obj, "service_names"));
		studio.setSpecialty(JsonUtils.getString(obj, "specialty_names"));
		studio.setTrades(JsonUtils.getString(obj, "trades_names"));
		studio.setTel(JsonUtils.getString(obj, "studio_tel"));
		studio.setCaution(JsonUtils.getDouble(obj, "studio_cautionmoney"));
		studio.setPrice(JsonUtils.getString(obj, "send_price"));
		studio.setCommitments(JsonUtils.getString(obj, "commitment_ids"));
		studio.setContent(JsonUtils.getString(obj, "content"));
		studio.setStdProvince(JsonUtils.getInt(obj, "studio_province"));
		studio.setStdCity(JsonUtils.getInt(obj, "studio_city"));
		studio.setStdArea(JsonUtils.getInt(obj, "studio_area"));
		
		// 是否已约见该工作室
		if(meetIdList.contains(JsonUtils.getInt(obj, "studio_id"))) {
			studio.setIsMeet(1);
		}else {
			studio.setIsMeet(0);
		}
		// Only the studio whose id equals mBidedStudioId gets isBided 1. For example, with id 9
		// set, studio 9 gets 1 and every other studio gets 0.
		if(mBidedStudioId == JsonUtils.getInt(obj, "studio_id")){
			studio.setIsBided(1);
		}else{
			studio.setIsBided(0);
		}
		// isShow is the same for every studio in a parse: it is 1 whenever any bided id is set, so
		// id 9 gives isShow 1 even for studio 3.
		if(mBidedStudioId>0){
			studio.setIsShow(1);
		}else{
			studio.setIsShow(0);
		}
        return studio;
    }

}
