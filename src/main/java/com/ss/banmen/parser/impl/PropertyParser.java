/*
 * Converts a JSON array of category entries into Property objects. Each entry is read either as a
 * trade or as a service, depending on whether it has a service_name. Any non-array input,
 * including a single object, gives an empty list.
 */
package com.ss.banmen.parser.impl;

import com.ss.banmen.model.Property;
import com.ss.banmen.parser.AbstractParser;
import com.ss.banmen.util.JsonUtils;
import com.ss.banmen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 获取物业分类
 */
public class PropertyParser extends AbstractParser<List<Property>> {

    @Override
    public List<Property> parseData(Object object) {

        List<Property> propertyList = new ArrayList<Property>();
        if (object != null) {
            if (object instanceof JSONArray) {

                JSONArray array = (JSONArray) object;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = JsonUtils.getJSONObject(array, i);
                    Property property = getPropertyFromJson(obj);
                    propertyList.add(property);
                }
            }
        }

        return propertyList;
    }

    private Property getPropertyFromJson(JSONObject obj) {
        Property p = new Property();
        // A blank service_name marks a trade entry, which is read from the trades_* keys.
        // Otherwise the service_* keys are used, with the icon under sevice_ico spelled as the
        // server sends it.
        if(StringUtils.isBlank(JsonUtils.getString(obj,"service_name"))){

            p.setId(JsonUtils.getInt(obj,"trades_id"));
            p.setName(JsonUtils.getString(obj,"trades_name"));
            // Icons arrive as relative paths and are prefixed with the fixed host. Every property
            // starts unchecked.
            p.setIcon("http://www.app-host.example/" + JsonUtils.getString(obj, "trade_ico"));
            p.setChecked(false);
        }
        else{
            p.setId(JsonUtils.getInt(obj,"service_id"));
            p.setName(JsonUtils.getString(obj,"service_name"));
            p.setIcon("http://www.app-host.example/"+JsonUtils.getString(obj,"sevice_ico"));
            p.setChecked(false);
        }
        return p;
    }
}
