/*
 * Holds both the question views' data and the ask screen's draft. EditConsultActivity fills the
 * title, the three chosen ids, userId, anonymous and the image paths, then gives the whole object
 * to the request factory. Every field is a plain value and no setter checks anything, so ints
 * start at 0 and strings at null until they are set.
 */
package com.ss.banmen.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A question (isConsult true) or one of its answers (isConsult false), as ConsultParser builds them.
 */
public class Consult {
    private int id; //问题id
    private String title;
    private int lookNum; //浏览数
    private String specialty;
    private String type;
    private String trade;
    /**
     * This id, tradesId and classifyId are set by EditConsultActivity's pickers; the default 0
     * means nothing was picked, and startUpload refuses any of them at or below 0.
     */
    private int specialtyId;
    private int tradesId;
    private int classifyId; //问题分类id
    private String userName;
    private int userId; //提问者 pro_id
    private String userPhone;
    private int isMyConsult; //1 当前用户的问题
    private int answerNum;
    private int anonymous; //1 匿名
    private String ansTime; //提问时间
    private int status; //1 已解决
    private boolean isConsult;
    /**
     * Starts as an empty list, so a fresh Consult never returns null here; EditConsultActivity
     * adds and removes paths straight through the getter.
     */
    private List<String> imagePathList = new ArrayList<String>();
    private int memberId;
    private String memberName;
    private String memberPhoto;
    private int ansId; //回复id
    private String content;
    private int zambiaNum; //点赞数
    private String answerTime;
    /**
     * The default 0 reads as not liked rather than unknown, so a Consult built without
     * setIsZambia(-1) shows as not liked.
     */
    private int isZambia; //-1 未知 0 未赞 1 已赞
    private int isAdopt; //1 已采纳

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLookNum() {
        return lookNum;
    }

    public void setLookNum(int lookNum) {
        this.lookNum = lookNum;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public int getSpecialtyId() {
        return specialtyId;
    }

    public void setSpecialtyId(int specialtyId) {
        this.specialtyId = specialtyId;
    }

    public int getTradesId() {
        return tradesId;
    }

    public void setTradesId(int tradesId) {
        this.tradesId = tradesId;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * EditConsultActivity passes pro_id from the stored user info, which is 0 when that key is
     * missing.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public int getIsMyConsult() {
        return isMyConsult;
    }

    public void setIsMyConsult(int isMyConsult) {
        this.isMyConsult = isMyConsult;
    }

    public int getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
    }

    public int getAnonymous() {
        return anonymous;
    }

    /**
     * EditConsultActivity writes 1 when its anonymous switch is checked and 0 otherwise; nothing
     * here stops other values.
     */
    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public String getAnsTime() {
        return ansTime;
    }

    public void setAnsTime(String ansTime) {
        this.ansTime = ansTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isConsult() {
        return isConsult;
    }

    public void setIsConsult(boolean isConsult) {
        this.isConsult = isConsult;
    }

    /**
     * Returns the held list itself, not a copy, so a caller's changes show in this object and in
     * any adapter reading it.
     */
    public List<String> getImagePathList() {
        return imagePathList;
    }

    /**
     * Keeps the caller's list reference, so later changes made through either side are shared.
     */
    public void setImagePathList(List<String> imagePathList) {
        this.imagePathList = imagePathList;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberPhoto() {
        return memberPhoto;
    }

    public void setMemberPhoto(String memberPhoto) {
        this.memberPhoto = memberPhoto;
    }

    public int getAnsId() {
        return ansId;
    }

    public void setAnsId(int ansId) {
        this.ansId = ansId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getZambiaNum() {
        return zambiaNum;
    }

    public void setZambiaNum(int zambiaNum) {
        this.zambiaNum = zambiaNum;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public int getIsZambia() {
        return isZambia;
    }

    public void setIsZambia(int isZambia) {
        this.isZambia = isZambia;
    }

    public int getIsAdopt() {
        return isAdopt;
    }

    public void setIsAdopt(int isAdopt) {
        this.isAdopt = isAdopt;
    }
}
