/*
 * Holds one comment: who wrote it and in what role, the project and price, a timestamp in seconds,
 * the text, impression ids and three integer ratings. It also keeps the ids of the related bid,
 * trade, service type, need and user. getTime renders the timestamp as a date string and
 * getRatingScore averages the three ratings; everything else is plain storage.
 */
package com.ss.banmen.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommentsItem{
    private int mId;				// 评论Id
    private int mType;              // 评价者身份
 	private String mUserName;		// 用户名
    private String mProjectName;	// 项目名
 	private String mUserPhoto;		// 用户头像
 	private double mPrice;		// 报价
 	private long mTime;				// 评论时间
 	private String mContent;		// 评论内容
    private String mImpressionIds;  // 印象IDS

    private int mAttitude;			// 态度评分
    private int mSpeed;				// 响应程度评分
    private int mQuality;			// 质量评分

    private int mBidId;             // 报名时id
    private int mTradeId;           // 行业id
    private int mServiceTypeId;     // 比赛所属服务id
    private int mNeedId;            // 比赛id
    private int mUserId;            // 用户id
    
    public void setType(int type) { mType = type; }

    public int getType() { return mType; }

    public void setTime(long time) { mTime = time; }

    /**
     * Converts the stored seconds to milliseconds for Date, then formats the result as yyyy-MM-dd
     * in the default time zone. For example, 0 prints 1970-01-01 in UTC.
     */
    public String getTime() {
        Date date=new Date(mTime*1000);
        SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);

    }

    public int getmBidId() {
        return mBidId;
    }

    public void setmBidId(int mBidId) {
        this.mBidId = mBidId;
    }

    public int getmTradeId() {
        return mTradeId;
    }

    public void setmTradeId(int mTradeId) {
        this.mTradeId = mTradeId;
    }

    public int getmServiceTypeId() {
        return mServiceTypeId;
    }

    public void setmServiceTypeId(int mServiceTypeId) {
        this.mServiceTypeId = mServiceTypeId;
    }

    public int getmNeedId() {
        return mNeedId;
    }

    public void setmNeedId(int mNeedId) {
        this.mNeedId = mNeedId;
    }

    public void setContent(String content) {
    	mContent = content;
    }
    
    public String getContent() {
    	return mContent;
    }
    
    public void setUserName(String userName) {
    	mUserName = userName;
    }

    public String getProjectName() {
        return mProjectName;
    }
    public void setmProjectName(String projectName) {
        mProjectName = projectName;
    }
    
    public String getUserName() {
    	return mUserName;
    }
    
    public void setUserPhoto(String userPhoto) {
    	mUserPhoto = userPhoto;
    }
    
    public String getUserPhoto() {
    	return mUserPhoto;
    }
    
    public void setPrice(double price) {
    	mPrice = price;
    }
    
    public double getPrice() {
    	return mPrice;
    }
    
    public int getAttitude() {
    	return mAttitude;
    }
    
    public void setAttitude(int attitude) {
    	mAttitude = attitude;
    }
    
    public int getSpeed() {
        return mSpeed;
    }
    
    public void setSpeed(int speed) {
    	mSpeed = speed;
    }
    
    public int getQuality() {
    	return mQuality;
    }
    
    public void setQuality(int quality) {
    	mQuality = quality;
    }
    
    /**
     * The cast applies to the parenthesized sum, so the division is done in float and keeps the
     * fraction. Ratings 5, 4 and 4 give 13 / 3 ≈ 4.333 rather than the integer 4. The three
     * ratings are weighted equally, and any rating never set counts as 0.
     */
    public float getRatingScore() {
    	return (float) (mAttitude + mSpeed + mQuality) / 3;
    }
}
