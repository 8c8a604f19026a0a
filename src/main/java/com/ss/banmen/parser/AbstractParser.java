/*
 * Turns a raw response string into a Result: it reads code and message from the top level and
 * hands the data member to the subclass's parseData, so each concrete parser maps only its own
 * payload. parse is final, so every subclass gets the same envelope handling and error codes.
 */
package com.ss.banmen.parser;

import com.ss.banmen.model.Result;
import com.ss.banmen.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbstractParser<T> implements IParser<Result<T>> {


    @Override
    public final Result<T> parse(String response) {
        Result<T> result = new Result<T>();
        if (response != null && response.length() > 0) {
            JSONObject object = JsonUtils.createJsonObject(response);
            if (object != null) {
                result.setCode(JsonUtils.getStringInt(object, "code"));
                result.setMessage(JsonUtils.getString(object, "message"));
                Object o = JsonUtils.getObject(object, "data");

                /**
                 *数据部分可能有2中情况
                 * 1.array josnobject
                 * 2.String
                 */
                if (o != null && (o instanceof JSONObject  || o instanceof  JSONArray) ){
                    result.setData(parseData(o));
                }else if(o != null){
                    //此时说明返回值data，只是字符串
                    result.setData((T)o);
                }
                else {
                    // Null data is stored as null rather than passed to parseData.
                    result.setData(null);
                }
            } else {
                // 响应不是合法的 JSON
                result.setCode(6002);
                result.setWebContent(response);
            }
        } else {
            // 服务器响应为空
            result.setCode(6001);
        }

        return result;
    }

    protected abstract T parseData(Object o);


}
