/*
 * Converts order JSON, either one object or an array of them, into Record objects. Each object is
 * mapped field by field in getRecord.
 */
package com.ss.banmen.parser.impl;

import com.ss.banmen.model.Record;
import com.ss.banmen.parser.AbstractParser;
import com.ss.banmen.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordParser extends AbstractParser<List<Record>> {
    @Override
    public List<Record> parseData(Object object) {
        // An array yields one Record per index in order, and a single object yields one. Null or
        // any other type gives an empty list.
        List<Record> recordList = new ArrayList<Record>();

        if (object instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) object;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = JsonUtils.getJSONObject(jsonArray, i);
                recordList.add(getRecord(obj));
            }
        } else if (object instanceof JSONObject) {
            JSONObject obj = (JSONObject) object;
            recordList.add(getRecord(obj));
        }
        return recordList;
    }

    private Record getRecord(JSONObject obj) {
        Record record = new Record();
        // Amounts and order numbers stay strings. add_time and end_time are stored as raw longs,
        // without the date conversion NeedsParser applies.
        record.setId(JsonUtils.getInt(obj, "order_id"));
        record.setmThirdRecordNum(JsonUtils.getString(obj,"order_san_num"));
        record.setmName(JsonUtils.getString(obj,"order_name"));
        record.setmMoneyNum(JsonUtils.getString(obj,"order_money"));
        record.setmType(JsonUtils.getInt(obj,"order_type"));
        record.setmWay(JsonUtils.getInt(obj,"order_mode"));
        record.setmRecordNumber(JsonUtils.getString(obj,"order_number"));
        record.setmDeductionsParty(JsonUtils.getInt(obj,"order_fang"));
        record.setmStatus(JsonUtils.getInt(obj,"order_status"));
        record.setmProductTime(JsonUtils.getLong(obj,"add_time"));
        record.setmEndTime(JsonUtils.getLong(obj,"end_time"));

        return record;
    }
}
