/*
 * Holds the aggregate rating data for one set of comments: three scores (quality, attitude,
 * speed), each with a compare type and a compare value. It also holds counts of total, good,
 * middle and bad comments, a separate count field, and the list of individual CommentsItem
 * entries. Every member is a plain setter or getter with no computation across fields. Keeping the
 * counts consistent with the list is therefore up to whoever fills the object.
 */
package com.ss.banmen.model;

import java.util.List;

public class Comments {
    private double mQualityScore;	// 质量分数
    private double mAttitudeScore;	// 态度分数
    private double mSpeedScore;     // 响应程度分数

    /**
     * Each score has a paired compare type (an int) and compare value (a double). The code gives
     * the type codes no meaning; it only stores them.
     */
    private int mQualityCompareType;     // 质量评分/同行
    private int mAttitudeCompareType;    // 态度评分/同行

    private int mSpeedCompareType;       // 响应程度评分/项目

    private double mQualityCompareValue;     // 质量评分/同行
    private double mAttitudeCompareValue;    // 态度评分/同行

    private double mSpeedCompareValue;       // 响应程度评分/项目


    private int mCommentTotalNum;   // 共有
    private int mCommentGoodNum;    // 好评多少条
    private int mCommentMiddleNum;  // 中评

    private int mCommentBadNum;     // 差评
    private int mCount;             // 评论多少条

    private List<CommentsItem> mCommentsContentList;	// 评论列表

    public void setQualityScore(double qualityScore) {
        mQualityScore = qualityScore;
    }

    public double getQualityScore() {
        return mQualityScore;
    }

    public void setAttitudeScore(double attitudeScore) { mAttitudeScore = attitudeScore; }

    public double getAttitudeScore() {
        return mAttitudeScore;
    }

    public void setSpeedScore(double speedScore) { mSpeedScore = speedScore; }

    public double getSpeedScore() { return mSpeedScore; }

    public void setQualityCompareType(int qualityCompareType) { mQualityCompareType = qualityCompareType; }

    public int getQualityCompareType() {
        return mQualityCompareType;
    }

    public void setAttitudeCompareType(int attitudeCompareType) { mAttitudeCompareType = attitudeCompareType; }

    public int getAttitudeCompareType() {
        return mAttitudeCompareType;
    }

    public void setSpeedCompareType(int speedCompareType) { mSpeedCompareType = speedCompareType; }

    public int getSpeedCompareType() { return mSpeedCompareType; }

    public void setQualityCompareValue(double qualityCompareValue) { mQualityCompareValue = qualityCompareValue; }

    public double getQualityCompareValue() {
        return mQualityCompareValue;
    }

    public void setAttitudeCompareValue(double attitudeCompareValue) { mAttitudeCompareValue = attitudeCompareValue; }

    public double getAttitudeCompareValue() {
        return mAttitudeCompareValue;
    }

    public void setSpeedCompareValue(double speedCompareValue) { mSpeedCompareValue = speedCompareValue; }

    public double getSpeedCompareValue() { return mSpeedCompareValue; }

    public void setTotalNum(int totalNum) { mCommentTotalNum = totalNum; }

    /**
     * The four count getters take ints in but return decimal strings through Integer.toString, so
     * 12 becomes "12". getCount, by contrast, returns the raw int.
     */
    public String getTotalNum() { return Integer.toString(mCommentTotalNum); }

    public void setGoodNum(int goodNum) { mCommentGoodNum = goodNum; }

    public String getGoodNum() { return Integer.toString(mCommentGoodNum); }

    public void setMiddleNum(int middleNum) { mCommentMiddleNum = middleNum; }

    public String getMiddleNum() { return Integer.toString(mCommentMiddleNum); }

    public void setBadNum(int badNum) { mCommentBadNum = badNum; }

    public String getBadNum() { return Integer.toString(mCommentBadNum); }

    public void setCount(int count) { mCount = count; }

    public int getCount() { return mCount; }

    /**
     * Stores the caller's list reference itself rather than a copy, so later changes to that list
     * show up through getCommentsContentList.
     */
    public void setCommentsContentList(List<CommentsItem> commentsContentList) { mCommentsContentList = commentsContentList; }

    public List<CommentsItem> getCommentsContentList() { return mCommentsContentList; }
}
