/*
 * Maps a JSON array of bank config entries into a HashMap keyed by each entry's id, reading id,
 * card name and bank image through JsonUtils.
 */
package com.ss.banmen.parser.impl;

import com.ss.banmen.model.BankConfig;
import com.ss.banmen.parser.AbstractParser;
import com.ss.banmen.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankConfigParser extends AbstractParser<Map<Integer,BankConfig>> {

    @Override
    public Map<Integer,BankConfig> parseData(Object object) {
        Map<Integer,BankConfig> bankConfigMap = new HashMap<>();
        if(object != null && object instanceof JSONArray) {
            JSONArray array = (JSONArray)object;
            for(int i =0; i< array.length(); i++) {
                JSONObject obj = JsonUtils.getJSONObject(array,i);
                BankConfig bankConfig = getBankConfig(obj);
                // Entries that share an id overwrite each other, so the last one in the array
                // wins. A non-array payload yields an empty map.
                bankConfigMap.put(bankConfig.getId(),bankConfig);
            }
        }
        return bankConfigMap;
    }

    private BankConfig getBankConfig(JSONObject obj) {
        BankConfig bankConfig = new BankConfig();
        bankConfig.setId(JsonUtils.getInt(obj,"id"));
        bankConfig.setName(JsonUtils.getString(obj, "card_name"));
        bankConfig.setLogo(JsonUtils.getString(obj, "bank_img"));
        return bankConfig;
    }

}
