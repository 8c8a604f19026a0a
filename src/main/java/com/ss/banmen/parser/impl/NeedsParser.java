/*
 * Maps project-requirement JSON from server responses onto Needs objects, in three shapes.
 * parseData and parseDataWithBid take one JSONObject or a JSONArray and return a list. Each
 * element goes to getNeedsFromJson for flat list entries, or to getNeedWithBid for entries that
 * also carry bid data. getNeed reads a detail response whose fields sit under a nested object.
 * Each reader builds a new Needs and fills it field by field from fixed keys, with no shared state
 * between calls.
 */
package com.ss.banmen.parser.impl;

import com.ss.banmen.model.Needs;
import com.ss.banmen.parser.AbstractParser;
import com.ss.banmen.util.DateFormat;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 项目需求
 */
public class NeedsParser extends AbstractParser<List<Needs>> {
    @Override
    public List<Needs> parseData(Object object) {
        // The result is never null. A JSONObject gives a one-element list, and a JSONArray gives
        // one Needs per index in array order. Null or any other type gives an empty list.
        List<Needs> needslist = new ArrayList<Needs>();
        if (object != null) {
            if (object instanceof JSONObject) {

                JSONObject obj = (JSONObject) object;
                Needs need = getNeedsFromJson(obj);
                needslist.add(need);

            } else if (object instanceof JSONArray) {
                JSONArray array = (JSONArray) object;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = JsonUtils.getJSONObject(array, i);
                    Needs need = getNeedsFromJson(obj);
                    needslist.add(need);
                }
            }
        }

        return needslist;
    }

    /**
     * Same input rules as parseData, but each element goes through getNeedWithBid, which also
     * reads the bid fields. Null fails both instanceof checks, so it gives an empty list.
     */
    public List<Needs> parseDataWithBid(Object object) {
        List<Needs> needslist = new ArrayList<Needs>();
        if (object instanceof JSONObject) {
            JSONObject obj = (JSONObject) object;
            Needs need = getNeedWithBid(obj);
            needslist.add(need);

        } else if (object instanceof JSONArray) {
            JSONArray array = (JSONArray) object;
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = JsonUtils.getJSONObject(array, i);
                Needs need = getNeedWithBid(obj);
                needslist.add(need);
            }
        }

        return needslist;
    }

    /*
     * 获取项目需求信息
     */
    public Needs getNeedsFromJson(JSONObject obj) {
        // Reads the flat keys of a list entry. bid_status and needs_status are separate values and
        // fill status and needStatus respectively.
        Needs needs = new Needs();
        needs.setStudioNum(JsonUtils.getInt(obj, "stu_num"));
        needs.setId(JsonUtils.getInt(obj, "needs_id"));
        needs.setTitle(JsonUtils.getString(obj, "needs_title"));
        needs.setControlPrice(JsonUtils.getString(obj, "needs_controlprice"));
        needs.setStatus(JsonUtils.getInt(obj, "bid_status"));
        needs.setNeedStatus(JsonUtils.getInt(obj, "needs_status"));
        needs.setTradesName(JsonUtils.getString(obj, "trades_name"));
        needs.setSpecialtyIds(JsonUtils.getString(obj, "specialty_id"));

        needs.setStudioNum(JsonUtils.getInt(obj, "stu_num"));
        needs.setDealine(JsonUtils.getString(obj, "needs_end_time"));
        needs.setSpecialtyName(JsonUtils.getString(obj, "specialty_name"));
        needs.setPlace(JsonUtils.getString(obj, "needs_place"));
        needs.setFunction(JsonUtils.getString(obj, "func_needs"));
        needs.setStruct(JsonUtils.getString(obj, "structure"));
        // add_time is read as an int and handed to DateFormat.getDate, and the converted value is
        // what addTime holds.
        needs.setAddTime(DateFormat.getDate(JsonUtils.getInt(obj, "add_time")));
        needs.setTradesId(JsonUtils.getInt(obj, "trades_id"));
        needs.setPhone(JsonUtils.getString(obj, "link_tel"));

        return needs;
    }

    /*
     * 获得项目需求详情
     */
    public Needs getNeed(JSONObject obj) {
        // Takes the outer response object, not the needs_mes object itself.
        Needs needs = new Needs();
        // Detail responses nest the fields under needs_mes. Every field here is read from that
        // inner object.
        JSONObject needMes = JsonUtils.getJsonObject(obj, "needs_mes");
        // Numeric fields such as total_area go through JsonUtils.getStringDouble and then
        // StringUtils.getDouble before they are stored.
        needs.setArea(StringUtils.getDouble(JsonUtils.getStringDouble(needMes, "total_area")));
        needs.setStudioNum(JsonUtils.getInt(needMes, "stu_num"));
        needs.setId(JsonUtils.getInt(needMes, "needs_id"));
        needs.setTitle(JsonUtils.getString(needMes, "needs_title"));
        needs.setControlPrice(JsonUtils.getString(needMes, "needs_controlprice"));
        needs.setStatus(JsonUtils.getInt(needMes, "bid_status"));
        needs.setTradesName(JsonUtils.getString(needMes, "trades_name"));
        needs.setSpecialtyIds(JsonUtils.getString(needMes, "specialty_id"));

        needs.setDealine(JsonUtils.getString(needMes, "needs_end_time"));
        needs.setSpecialtyName(JsonUtils.getString(needMes, "specialty_name"));
        needs.setPlace(JsonUtils.getString(needMes, "needs_place"));
        // The detail response uses func_needs_name and structure_name, where the list readers use
        // func_needs and structure.
        needs.setFunction(JsonUtils.getString(needMes, "func_needs_name"));
        needs.setStruct(JsonUtils.getString(needMes, "structure_name"));
        needs.setOtherCommand(JsonUtils.getString(needMes, "other_requ"));
        needs.setServiceNames(JsonUtils.getString(needMes, "service_names"));
        needs.setTime(JsonUtils.getInt(needMes, "try_day"));
        needs.setCost(StringUtils.getDouble(JsonUtils.getStringDouble(needMes, "jianan_price")));
        needs.setDealine(JsonUtils.getString(needMes, "needs_end_time"));
        needs.setPhone(JsonUtils.getString(needMes, "link_tel"));
        needs.setBidId(JsonUtils.getInt(needMes, "bid_id"));
        needs.setAddTime(DateFormat.getDate(JsonUtils.getInt(needMes, "add_time")));
        // The two requirement flags needs_requ_zhu and needs_requ_zhang are stored as ints in
        // isOnSite and isStamp.
        needs.setIsOnSite(JsonUtils.getInt(needMes, "needs_requ_zhu"));
        needs.setIsStamp(JsonUtils.getInt(needMes, "needs_requ_zhang"));
        // high_da fills heightHigh and high_xiao fills heightLow, both converted the same way as
        // total_area.
        needs.setHeightHigh(StringUtils.getDouble(JsonUtils.getStringDouble(needMes, "high_da")));
        needs.setHeightLow(StringUtils.getDouble(JsonUtils.getStringDouble(needMes, "high_xiao")));

        needs.setBuildingNum(JsonUtils.getInt(needMes, "build_num"));
        needs.setNeedStatus(JsonUtils.getInt(needMes, "needs_status"));

        return needs;
    }
    /**
     * Reads the same flat keys as getNeedsFromJson except specialty-independent extras. It adds
     * service_type, bid_id, bid_price, bid_stage, studio_name, other_requ and the two requirement
     * flags. It does not read area, cost or building count, so those keep whatever defaults Needs
     * has.
     */
    public Needs getNeedWithBid(JSONObject obj) {
        Needs needs = new Needs();
        needs.setTitle(JsonUtils.getString(obj, "needs_title"));
        needs.setControlPrice(JsonUtils.getString(obj, "needs_controlprice"));
        needs.setAddTime(DateFormat.getDate(JsonUtils.getInt(obj, "add_time")));
        needs.setId(JsonUtils.getInt(obj, "needs_id"));
        needs.setStudioNum(JsonUtils.getInt(obj, "stu_num"));
        needs.setStatus(JsonUtils.getInt(obj, "bid_status"));
        needs.setNeedStatus(JsonUtils.getInt(obj, "needs_status"));
        needs.setTradesName(JsonUtils.getString(obj, "trades_name"));
        needs.setSpecialtyIds(JsonUtils.getString(obj, "specialty_id"));

        needs.setDealine(JsonUtils.getString(obj, "needs_end_time"));
        needs.setSpecialtyName(JsonUtils.getString(obj, "specialty_name"));
        needs.setPlace(JsonUtils.getString(obj, "needs_place"));
        needs.setFunction(JsonUtils.getString(obj, "func_needs"));
        needs.setStruct(JsonUtils.getString(obj, "structure"));
        needs.setTradesId(JsonUtils.getInt(obj, "trades_id"));
        needs.setServiceType(JsonUtils.getInt(obj, "service_type"));
        needs.setBidId(JsonUtils.getInt(obj, "bid_id"));
        needs.setPhone(JsonUtils.getString(obj, "link_tel"));
        needs.setIsOnSite(JsonUtils.getInt(obj, "needs_requ_zhu"));
        needs.setIsStamp(JsonUtils.getInt(obj, "needs_requ_zhang"));
        // bid_price stays a string, like needs_controlprice, and is not converted to a number.
        needs.setBidPrice(JsonUtils.getString(obj, "bid_price"));
        needs.setStage(JsonUtils.getInt(obj, "bid_stage"));
        needs.setStudioName(JsonUtils.getString(obj, "studio_name"));

        needs.setOtherCommand(JsonUtils.getString(obj, "other_requ"));
        return needs;
    }

}
