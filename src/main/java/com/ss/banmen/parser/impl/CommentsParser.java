/*
 * Builds one Comments summary from a data object in four independent sections: average quality,
 * speed and manner scores; comparison types and values; counts by rating class; and the list of
 * individual comments. Each section is read only when its nested object or array comes back
 * non-null, so a missing section leaves those fields as Comments starts them while the other
 * sections still fill. A non-object payload returns an empty Comments.
 */
package com.ss.banmen.parser.impl;

import com.ss.banmen.model.Comments;
import com.ss.banmen.model.CommentsItem;
import com.ss.banmen.parser.AbstractParser;
import com.ss.banmen.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentsParser extends AbstractParser<Comments> {

    @Override
    public Comments parseData(Object o) {
        Comments comments = new Comments();
        if(o != null && o instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)o;
            // The out_manner value becomes the attitude score, so manner on the server side and
            // attitude in the model name the same figure.
            JSONObject scoreObj = JsonUtils.getJsonObject(jsonObject,"out_qsm");
            if(scoreObj != null && scoreObj instanceof JSONObject) {
                comments.setQualityScore(JsonUtils.getDouble(scoreObj,"out_quality"));
                comments.setSpeedScore(JsonUtils.getDouble(scoreObj,"out_speed"));
                comments.setAttitudeScore(JsonUtils.getDouble(scoreObj,"out_manner"));
            }

            JSONObject compareObj = JsonUtils.getJsonObject(jsonObject, "bilv_qsm");
            if(compareObj != null && compareObj instanceof JSONObject ) {
                // Each comparison pairs an int type with a double value for the same metric;
                // manner again maps to attitude.
                comments.setQualityCompareType(JsonUtils.getInt(compareObj,"bilv_type_quality"));
                comments.setAttitudeCompareType(JsonUtils.getInt(compareObj, "bilv_type_manner"));
                comments.setSpeedCompareType(JsonUtils.getInt(compareObj,"bilv_type_speed"));
                comments.setQualityCompareValue(JsonUtils.getDouble(compareObj,"bilv_quality"));
                comments.setAttitudeCompareValue(JsonUtils.getDouble(compareObj,"bilv_manner"));
                comments.setSpeedCompareValue(JsonUtils.getDouble(compareObj,"bilv_speed"));
            }

            JSONObject sumObj = JsonUtils.getJsonObject(jsonObject, "studio_comment_type");
            if(sumObj != null && sumObj instanceof JSONObject) {
                // Total, good, middle and bad counts are each read separately. The total is not
                // computed from the other three, so the four need not add up.
                comments.setTotalNum(JsonUtils.getInt(sumObj,"comment_total"));
                comments.setGoodNum(JsonUtils.getInt(sumObj,"coment_good"));
                comments.setMiddleNum(JsonUtils.getInt(sumObj,"comment_middle"));
                comments.setBadNum(JsonUtils.getInt(sumObj,"comment_bad"));
            }

            JSONArray contentArray = JsonUtils.getJsonArray(jsonObject,"comment_message");
            if(contentArray != null && contentArray instanceof JSONArray) {
                // The list is built and set only when comment_message comes back as an array. An
                // empty array still sets an empty list, while an absent one leaves the list unset.
                List<CommentsItem> list = new ArrayList<CommentsItem>();
                for(int i=0;i<contentArray.length();i++) {
                    JSONObject item = JsonUtils.getJSONObject(contentArray,i);
                    list.add(getCommentsItem(item));
                }
                comments.setCommentsContentList(list);
            }
        }
        return comments;
    }

    /**
     * Maps one comment entry: scores and ids as ints, bid price as a double, time as a long, plus
     * the text fields, with needs_title stored as the project name.
     */
    private CommentsItem getCommentsItem(JSONObject obj) {
        CommentsItem commentsItem = new CommentsItem();
        commentsItem.setType(JsonUtils.getInt(obj, "comment_type"));
        commentsItem.setPrice(JsonUtils.getDouble(obj, "bid_price"));
        commentsItem.setTime(JsonUtils.getLong(obj, "comment_time"));
        commentsItem.setContent(JsonUtils.getString(obj, "comment_content"));
        commentsItem.setUserName(JsonUtils.getString(obj, "user_name"));
        commentsItem.setUserPhoto(JsonUtils.getString(obj, "user_ico"));
        commentsItem.setSpeed(JsonUtils.getInt(obj, "comment_speed"));
        commentsItem.setQuality(JsonUtils.getInt(obj, "comment_quality"));
        commentsItem.setAttitude(JsonUtils.getInt(obj, "comment_manner"));
        commentsItem.setmProjectName(JsonUtils.getString(obj,"needs_title"));
        commentsItem.setmNeedId(JsonUtils.getInt(obj,"needs_id"));
        commentsItem.setmServiceTypeId(JsonUtils.getInt(obj,"service_type"));
        commentsItem.setmTradeId(JsonUtils.getInt(obj,"trades_id"));
        commentsItem.setmBidId(JsonUtils.getInt(obj,"bid_id"));
        return commentsItem;
    }
}
