/*
 * Holds one studio record as plain mutable state: identity and owner ids, display text, region
 * codes, rating and count figures, status flags, and bid and need links. Each value is read and
 * written through its own accessor. Most accessors drop the std prefix of the field they touch, so
 * setId and getId reach stdId and setUserId reaches stdUserId. Service, specialty and trade data
 * come in as single space-separated strings and go out as Tag lists, which
 * StringUtils.splitToTagList builds on each call. Nothing is validated or derived on set, so each
 * value stays exactly as the caller supplied it.
 */
package com.ss.banmen.model;

import com.ss.banmen.ui.widget.tag.Tag;
import com.ss.banmen.util.StringUtils;

import java.util.List;

public class Studio {
    private int stdId;
    private int stdUserId;
    private String stdImpressionId;
    private String stdName;
    private String content;
    private String stdLogo;
    private String stdSlogan;
    private String stdTel;
    private String stdQQ;
    private String stdWorkTime;
    private int stdProvince;
    private int stdCity;
    private String commitments;
    /**
     * Structured service entries, kept apart from the stdService string that getServicesList
     * splits; setting one does not touch the other.
     */
    private List<Service> serviceList;

    public String getCommitments() {
        return commitments;
    }

    public void setCommitments(String commitments) {
        this.commitments = commitments;
    }

    public List<Service> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<Service> serviceList) {
        this.serviceList = serviceList;
    }

    /**
     * Returns the price field declared further down. It is a string, so any formatting is left to
     * the caller, and it is null until setPrice runs.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    private int stdArea;
    private String stdIntro;
    private String stdRegTime;
    private float stdQuality;
    private float stdEfficiency;
    private float stdManner;
    private double stdCaution;
    private int stdVolume;
    private int stdLevel;
    private int stdHot;
    private int stdNum;
    private String stdCommitments;
    private double stdScore;
    private int stdIsPhone;
    private int stdIsCert;
    private int stdIsAptitude;
    private String stdService;
    private String stdSpecialty;
    private String stdTrades;
    private String price;

    /**
     * Writes stdId; getId reads the same field back.
     */
    public void setId(int id) {
        this.stdId = id;
    }

    public int getStdProvince() {
        return stdProvince;
    }

    public void setStdProvince(int stdProvince) {
        this.stdProvince = stdProvince;
    }

    public int getStdCity() {
        return stdCity;
    }

    /**
     * isAuth, isMeet, isBided and isShow are plain ints with no range check, and each is 0 until
     * its setter runs.
     */
    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    private int isAuth;

    public void setStdCity(int stdCity) {
        this.stdCity = stdCity;
    }

    public int getStdArea() {
        return stdArea;
    }

    public void setStdArea(int stdArea) {
        this.stdArea = stdArea;
    }

    public int getId() {
        return stdId;
    }

    private int isMeet;

    public int getIsMeet() {
        return isMeet;
    }

    public int getIsBided() {
        return isBided;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setIsBided(int isBided) {
        this.isBided = isBided;
    }

    public void setIsMeet(int isMeet) {
        this.isMeet = isMeet;
    }

    private int isBided;
    private int isShow;


    public void setUserId(int userid) {
        this.stdUserId = userid;
    }

    /**
     * bidId and needId default to 0, so a 0 read back cannot tell an unset link from a stored 0.
     */
    public int getBidId() {
        return bidId;
    }

    public void setBidId(int bidId) {
        this.bidId = bidId;
    }

    private int bidId;

    public int getUserId() {
        return this.stdUserId;
    }

    public void setImpressionId(String impressionid) {
        this.stdImpressionId = impressionid;
    }

    public String getImpressionId() {
        return this.stdImpressionId;
    }

    public void setName(String name) {
        this.stdName = name;
    }

    public String getName() {
        return this.stdName;
    }

    public void setLogo(String url) {
        this.stdLogo = url;
    }

    public String getLogo() {
        return this.stdLogo;
    }

    public void setSlogan(String slogan) {
        this.stdSlogan = slogan;
    }

    public String getSlogan() {
        return this.stdSlogan;
    }

    public void setTel(String tel) {
        this.stdTel = tel;
    }

    public String getTel() {
        return this.stdTel;
    }

    public void setLevel(int level) {
        this.stdLevel = level;
    }

    public int getHot() {
        return this.stdHot;
    }

    public void setHot(int hot) {
        this.stdHot = hot;
    }

    public int getNum() {
        return this.stdNum;
    }

    public void setNum(int num) {
        this.stdNum = num;
    }

    public int getLevel() {
        return this.stdLevel;
    }

    public void setScore(double score) {
        this.stdScore = score;
    }

    public double getScore() {
        return this.stdScore;
    }

    public void setCaution(double caution) {
        this.stdCaution = caution;
    }

    public double getCaution() {
        return this.stdCaution;
    }

    public void setIsPhone(int phone) {
        this.stdIsPhone = phone;
    }

    public int getIsPhone() {
        return this.stdIsPhone;
    }

    public void setIsCert(int cert) {
        this.stdIsCert = cert;
    }

    public int getIsCert() {
        return this.stdIsCert;
    }
    /**
     * content has no std prefix and is separate from stdIntro; the two strings are set
     * independently.
     */
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setIsAptitude(int apt) {
        this.stdIsAptitude = apt;
    }

    public int getIsAptitude() {
        return this.stdIsAptitude;
    }

    /**
     * Stores the raw space-separated service string; getServicesList splits it again on every call
     * rather than caching a list.
     */
    public void setServices(String service) {
        this.stdService = service;
    }

    public void setSpecialty(String specialty) {
        this.stdSpecialty = specialty;
    }

    public void setTrades(String trades) {
        this.stdTrades = trades;
    }

    public void setIntro(String intro) {
        this.stdIntro = intro;
    }

    public String getIntro() {
        return this.stdIntro;
    }

    /**
     * Starts false explicitly; only setIsCollected changes it.
     */
    private boolean isCollected = false;

    public boolean getIsCollected() {
        return this.isCollected;
    }
    public void setIsCollected(boolean collect) {
        this.isCollected = collect;
    }

    private int needId;

    public int getNeedId() {
        return needId;
    }

    public void setNeedId(int needId) {
        this.needId = needId;
    }

    /**
     * Builds a fresh Tag list from stdService, passing a single space as the separator, on every
     * call. Because the stored string is immutable, changes to the returned list never alter
     * stdService.
     */
    public List<Tag> getServicesList(){
        return StringUtils.splitToTagList(stdService, " ");
    }
    /**
     * Same split as getServicesList, applied to stdSpecialty.
     */
    public List<Tag> getSpecialtyList() {
        return StringUtils.splitToTagList(stdSpecialty, " ");
    }
    /**
     * Same split as getServicesList, applied to stdTrades.
     */
    public List<Tag> getTradesList() {
        return StringUtils.splitToTagList(stdTrades, " ");
    }

    @Override
    public java.lang.String toString() {
        // Lists most fields for logging. content, commitments, serviceList, the isAuth, isMeet,
        // isBided and isShow flags, bidId, needId and isCollected are left out. A null string
        // prints as null inside its quotes.
        return "Studio{" +
                "stdId=" + stdId +
                ", stdUserId=" + stdUserId +
                ", stdImpressionId='" + stdImpressionId + '\'' +
                ", stdName='" + stdName + '\'' +
                ", stdLogo='" + stdLogo + '\'' +
                ", stdSlogan='" + stdSlogan + '\'' +
                ", stdTel='" + stdTel + '\'' +
                ", stdQQ='" + stdQQ + '\'' +
                ", stdWorkTime='" + stdWorkTime + '\'' +
                ", stdProvince=" + stdProvince +
                ", stdCity=" + stdCity +
                ", stdArea=" + stdArea +
                ", stdIntro='" + stdIntro + '\'' +
                ", stdRegTime='" + stdRegTime + '\'' +
                ", stdQuality=" + stdQuality +
                ", stdEfficiency=" + stdEfficiency +
                ", stdManner=" + stdManner +
                ", stdCaution=" + stdCaution +
                ", stdVolume=" + stdVolume +
                ", stdLevel=" + stdLevel +
                ", stdHot=" + stdHot +
                ", stdNum=" + stdNum +
                ", stdCommitments='" + stdCommitments + '\'' +
                ", stdScore=" + stdScore +
                ", stdIsPhone=" + stdIsPhone +
                ", stdIsCert=" + stdIsCert +
                ", stdIsAptitude=" + stdIsAptitude +
                ", stdService='" + stdService + '\'' +
                ", stdSpecialty='" + stdSpecialty + '\'' +
                ", stdTrades='" + stdTrades + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
