/*
 * Holds one posted requirement as a mutable bean: ids and codes as ints, names, prices and sizes
 * as strings, the location as a map of Tag, and structure, function and specialty choices as Tag
 * lists. Every setter stores its argument as given, and every getter returns the stored reference,
 * with no checks or copies. Several accessors use names that differ from their field, so the field
 * a screen reads is not always the one its name suggests. The eight show flags are set as ints and
 * read back as booleans. To pass between Android components, writeToParcel and CREATOR move a
 * fixed subset of 27 fields in one shared order, so any other field arrives at its initial value.
 */
package com.ss.banmen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ss.banmen.ui.widget.tag.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 需求信息的实体类
 */
public class Needs implements Parcelable{
	
	/**
	 * Starts at 0, and only setIsEdit changes it; nothing in the parcel carries it.
	 */
	private int isEdit = 0;

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public int getBidId() {
		return bidId;
	}

	public void setBidId(int bidId) {
		this.bidId = bidId;
	}

	public void setHighPrice(String highPrice) {
		this.highPrice = highPrice;
	}

	public String getStruct() {
		return struct;
	}

	public void setStruct(String struct) {
		this.struct = struct;
	}

	public String getHighPrice() {
		return highPrice;
	}

	/**
	 * needsId is reached through getId and setId, not through an accessor of its own name, and it
	 * travels in the parcel right after mServiceType.
	 */
	private int needsId;	//需求id
	private int needsUserId;	//发布需求的用户id
	private String mServiceIds;	//服务类型id
	private String mServiceNames;	//服务类型名称
	private int mTradesId;		//设计类别id
	private String mTradesName;	//设计类别名称
	private String mUserName;	//业主姓名
	private int mServiceType;	//设计阶段
	private String needsTitle;
	private String mArea;	//面积
	private int mTime;	//周期
	private String mCost;	//造价
	private String needsControlPrice;	//控制单价
	private String mUserPhone;	//联系电话
	private String mDeadline;	//截止日期
	private int needsStatus;	//发布意图
	/**
	 * needStatus and needsStatus are two separate fields: setStatus and getStatus touch only
	 * needsStatus, and setNeedStatus and getNeedStatus touch only needStatus. Setting one never
	 * changes the other, and only needsStatus is written to the parcel.
	 */
	private int needStatus;
	private String highPrice;

	public int getProId() {
		return proId;
	}

	public void setProId(int proId) {
		this.proId = proId;
	}

	private int proId;
	private int needsStudioNum;

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public int getNeedStatus() {
		return needStatus;
	}

	public void setNeedStatus(int needStatus) {
		this.needStatus = needStatus;
	}

	private String function;//功能
	private String needStudioName;

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	private String place;//项目地址

	public String getBidPrice() {
		return bidPrice;
	}

	public void setBidPrice(String bidPrice) {
		this.bidPrice = bidPrice;
	}

	private String bidPrice;//投标价格
	/**
	 * mLocation has no initial value, so getLocation returns null until setLocation is called. A
	 * null map is written by writeMap and read back by readHashMap as null.
	 */
	private HashMap<String,Tag> mLocation;	//项目所在地

	private int bidId;//投标id


	public String getSpecialtyName() {
		return specialtyName;
	}

	public void setSpecialtyName(String specialtyName) {
		this.specialtyName = specialtyName;
	}

	private String specialtyName;//专业

	/**
	 * The studio-name accessors work on needStudioName, whose name differs from theirs.
	 */
	public String getStudioName() {
		return needStudioName;
	}

	public void setStudioName(String needStudioName) {
		this.needStudioName = needStudioName;
	}

	private String addTime;
	private int mFunctionId;	//功能id
	private int mStructureId;	//结构id
	private String mPrice;	//价格
	private String mLength;	//长度
	private String mRoadWidth;	//道路宽度
	private String mHeightLow;	//层高
	private String mHeightHigh; //吊顶高度
	private int isOnSite;	//是否现场勘测
	private int isStamp;	//是否加盖公章
	private String mOtherCommand;	//其他要求
	private int mFloorNum;		//楼层数
	private int mBuildingNum;	//建筑栋数
	/**
	 * The three lists start as empty ArrayLists, so on a new instance their getters return a
	 * non-null list. A setter replaces the reference with whatever is passed, including null. None
	 * of the lists is written to the parcel.
	 */
	private List<Tag> mStructureList = new ArrayList<>();	//结构列表
	private List<Tag> mFunctionList = new ArrayList<>();	//功能列表
	private List<Tag> mSpecialtyList = new ArrayList<>(); //专业列表

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	private int stage;

	private String struct;

	public List<Tag> getmSpecialtyList() {
		return mSpecialtyList;
	}

	public void setmSpecialtyList(List<Tag> mSpecialtyList) {
		this.mSpecialtyList = mSpecialtyList;
	}

	/**
	 * Each show flag starts at 0, and its isShow getter returns true only for exactly 1. For
	 * example, setIsShowArea(2) followed by isShowArea() gives false, just as 0 or -1 would.
	 */
	private int mShowRoadWidth = 0;		//设置是否显示道路宽度 0：否 1：是
	private int mShowHeight = 0;		//设置是否显示层高和吊顶高度 0：否 1：是
	private int mShowArea = 0;			//设置是否显示面积
	private int mShowOtherCommand = 0;		//设置是否显示其他要求
	private int mShowBuildingNum = 0;		//设置是否显示建筑栋数
	private int mShowStructure = 0;			//设置是否显示结构选择
	private int mShowRoadLength = 0;	//设置是否显示道路长度
	private int mShowFloorNum = 0;	//设置是否显示楼层数



	public void setId(int id) {
		this.needsId = id;
	}

	public int getId() {
		return needsId;
	}

	public void setUserId(int id) {
		needsUserId = id;
	}

	public int getUserId() {
		return needsUserId;
	}

	public void setTitle(String title) {
		this.needsTitle = title;
	}

	public String getTitle() {
		return needsTitle;
	}

	public void setControlPrice(String price) {
		this.needsControlPrice = price;
	}

	public String getControlPrice() {
		return needsControlPrice;
	}

	public void setStatus(int status) {
		this.needsStatus = status;
	}

	public int getStatus() {
		return needsStatus;
	}

	public void setStudioNum(int num) {
		this.needsStudioNum = num;
	}
	public int getStudioNum() {
		return needsStudioNum;
	}

	public void setSpecialtyIds(String ids) {
		mSpecialtyIds = ids;
	}
	public String getSpecialtyIds() {
		return mSpecialtyIds;
	}
	/**
	 * mSpecialtyIds holds all specialty ids in one string. It crosses the parcel between isStamp
	 * and mFunctionId.
	 */
	private String mSpecialtyIds;

	
	public void setServiceIds(String ids) {
		mServiceIds = ids;
	}
	public String getServiceIds() {
		return mServiceIds;
	}
	
	public void setServiceNames(String names) {
		mServiceNames = names;
	}
	public String getServiceNames() {
		return mServiceNames;
	}
	
	public void setTradesId(int id) {
		mTradesId = id;
	}
	public int getTradesId() {
		return mTradesId;
	}
	
	public void setTradesName(String name) {
		mTradesName = name;
	}
	public String getTradesName() {
		return mTradesName;
	}
	
	/**
	 * Stores the caller's map itself, not a copy, so later changes made through either reference
	 * are seen by both.
	 */
	public void setLocation(HashMap<String, Tag> map) {
		mLocation = map;
	}
	public HashMap<String, Tag> getLocation() {
		return mLocation;
	}
	
	public void setFunctionId(int f) {
		mFunctionId = f;
	}
	public int getFunctionId() {
		return mFunctionId;
	}
	
	public void setStructureId(int s) {
		mStructureId = s;
	}
	public int getStructureId() {
		return mStructureId;
	}
	
	public void setTime(int time) {
		mTime = time;
	}
	public int getTime() {
		return mTime;
	}
	
	public void setArea(String area) {
		mArea = area;
	}
	public String getArea() {
		return mArea;
	}
	
	public void setCost(String cost) {
		mCost = cost;
	}
	public String getCost() {
		return mCost;
	}
	
	public void setBuildingNum(int num) {
		mBuildingNum = num;
	}
	public int getBuildingNum() {
		return mBuildingNum;
	}
	
	public void setFloorNum(int num) {
		mFloorNum = num;
	}
	public int getFloorNum() {
		return mFloorNum;
	}
	
	public void setRoadWidth(String width) {
		mRoadWidth = width;
	}
	public String getRoadWidth() {
		return mRoadWidth;
	}
	
	public void setLength(String l) {
		mLength = l;
	}
	public String getLength() {
		return mLength;
	}
	
	public void setHeightHigh(String h) {
		mHeightHigh = h;
	}
	public String getHeightHigh() {
		return mHeightHigh;
	}
	
	public void setHeightLow(String h) {
		mHeightLow = h;
	}
	public String getHeightLow() {
		return mHeightLow;
	}
	
	public void setIsOnSite(int is) {
		isOnSite = is;
	}
	public int getIsOnSite() {
		return isOnSite;
	}
	
	public void setIsStamp(int is) {
		isStamp = is;
	}
	public int getIsStamp() {
		return isStamp;
	}
	
	public void setOtherCommand(String other) {
		mOtherCommand = other;
	}
	public String getOtherCommand() {
		return mOtherCommand;
	}
	
	/**
	 * setDealine writes mDeadline, the same field getDeadline reads.
	 */
	public void setDealine(String dealine) {
		mDeadline = dealine;
	}
	public String getDeadline() {
		return mDeadline;
	}
	
	/**
	 * The phone accessors work on mUserPhone.
	 */
	public void setPhone(String p) {
		mUserPhone = p;
	}
	public String getPhone() {
		return mUserPhone;
	}
	
	public void setPrice(String p) {
		mPrice = p;
	}
	public String getPrice() {
		return mPrice;
	}
	
	public void setServiceType(int type) {
		mServiceType = type;
	}
	public int getServiceType() {
		return mServiceType;
	}

	public void setIsShowRoadWidth(int show) {
		mShowRoadWidth = show;
	}
	/**
	 * Turns the stored int into a boolean: 1 gives true and any other value gives false.
	 */
	public boolean isShowRoadWidth() {
		return mShowRoadWidth == 1;
	}
	
	public void setIsShowHeight(int show) { 
		mShowHeight = show;
	}
	public boolean isShowHeight() {
		return mShowHeight == 1;
	}
	
	public void setIsShowArea(int show) {
		mShowArea = show;
	}
	public boolean isShowArea() {
		return mShowArea == 1;
	}
	
	public void setIsShowOtherCommand(int show) {
		mShowOtherCommand = show;
	}
	public boolean isShowOtherCommand() {
		return mShowOtherCommand == 1;
	}
	
	public void setIsShowBuildingNum(int show) {
		mShowBuildingNum = show;
	}
	public boolean isShowBuildingNum() {
		return mShowBuildingNum == 1;
	}

	public void setIsShowStructure(int show) {
		mShowStructure = show;
	}
	public boolean isShowStructure() {
		return mShowStructure == 1;
	}
	
	public void setIsShowRoadLength(int show) {
		mShowRoadLength = show;
	}
	public boolean isShowRoadLength() {
		return mShowRoadLength == 1;
	}

	public void setIsShowFloorNum(int show) {
		mShowFloorNum = show;
	}
	public boolean isShowFloorNum() {
		return mShowFloorNum == 1;
	}
	
	public void setUserName(String name) {
		mUserName = name;
	}	
	public String getUserName() {
		return mUserName;
	}
	
	public void setStructureList(List<Tag> list) {
		mStructureList = list;
	}
	public List<Tag> getStructureList() {
		return mStructureList;
	}
	
	public void setFunctionList(List<Tag> list) {
		mFunctionList = list;
	}

	public int getIsEdit() {
		return isEdit;
	}

	public void setIsEdit(int isEdit) {
		this.isEdit = isEdit;
	}

	public List<Tag> getFunctionList() {
		return mFunctionList;
	}

	@Override
	public String toString() {
		// Builds one line from the user id, service and trades fields, place, specialty, the
		// on-site and stamp flags and the location map. needsId, the title and the prices are left
		// out.
		return "Needs: ["
				+ "userId = " + needsUserId
				+ ", serviceIds = " + mServiceIds
				+ ", serviceNames = " + mServiceNames
				+ ", tradesId = " + mTradesId
				+ ", serviceType = " + mServiceType
				+ ", place = " + place
				+ ", specialty = " + specialtyName
				+ ", isonsite = " + isOnSite
				+ ", isStamp = " + isStamp
				+ ", mLocation" + mLocation
				+ "]";
	}

	/****************************Parcelable start********************************/

	/**
	 * 创建（必须定义）
	 * 将定义好的 Parcelable.Creator 对象（CREATOR 变量）放置在您的 Parcelable 类中
	 * 不然，您的应用将会出现 Parcel 机制错误
	 */
	public static final Parcelable.Creator<Needs> CREATOR = new Parcelable.Creator<Needs>() {

		// Fields are read in exactly the order and with the same types that writeToParcel writes
		// them: ints, strings and one map, 27 values in all. A mismatch shifts every later read.
		// Fields not read here keep their initial values. Examples are highPrice, struct, stage,
		// the show flags and the tag lists.
		public Needs createFromParcel(Parcel source) {
			Needs mNeeds = new Needs();
			mNeeds.needsUserId = source.readInt();
			mNeeds.mServiceIds = source.readString();
			mNeeds.mServiceNames = source.readString();
			mNeeds.mTradesId = source.readInt();
			mNeeds.mTradesName = source.readString();
			mNeeds.mServiceType = source.readInt();
			mNeeds.needsId = source.readInt();
			mNeeds.needsTitle = source.readString();
			mNeeds.mArea = source.readString();
			mNeeds.mTime = source.readInt();
			mNeeds.mCost = source.readString();
			mNeeds.needsControlPrice = source.readString();
			mNeeds.mUserPhone = source.readString();
			mNeeds.mDeadline = source.readString();
			mNeeds.function = source.readString();
			mNeeds.specialtyName = source.readString();
			mNeeds.place = source.readString();
			mNeeds.bidId = source.readInt();
			// Pairs with writeMap in writeToParcel. The map is rebuilt as a new HashMap holding
			// the written keys, or as null if null was written.
			mNeeds.mLocation = source.readHashMap(null);
			mNeeds.proId = source.readInt();
			mNeeds.isOnSite = source.readInt();
			mNeeds.isStamp = source.readInt();
			mNeeds.mSpecialtyIds = source.readString();
			mNeeds.mFunctionId = source.readInt();
			mNeeds.mStructureId = source.readInt();
			mNeeds.mPrice = source.readString();
			mNeeds.needsStatus = source.readInt();

			return mNeeds;
		}

		// Returns an array of the requested size with every slot null, which Parcelable.Creator
		// uses when reading typed arrays.
		public Needs[] newArray(int size) {
			return new Needs[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means the flattened data holds no file descriptors.
		return 0;
	}

	// 写入顺序须与 createFromParcel 的读取顺序一致
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// flags is not used. Each string may be null and is read back as null. The 27 values are
		// 12 ints, 14 strings and one map.
		dest.writeInt(needsUserId);
		dest.writeString(mServiceIds);
		dest.writeString(mServiceNames);
		dest.writeInt(mTradesId);
		dest.writeString(mTradesName);
		dest.writeInt(mServiceType);
		dest.writeInt(needsId);
		dest.writeString(needsTitle);
		dest.writeString(mArea);
		dest.writeInt(mTime);
		dest.writeString(mCost);
		dest.writeString(needsControlPrice);
		dest.writeString(mUserPhone);
		dest.writeString(mDeadline);
		dest.writeString(function);
		dest.writeString(specialtyName);
		dest.writeString(place);
		dest.writeInt(bidId);
		// The map sits in the middle of the sequence, so a field added before it must be read
		// before it too, or every later read shifts.
		dest.writeMap(mLocation);
		dest.writeInt(proId);
		dest.writeInt(isOnSite);
		dest.writeInt(isStamp);
		dest.writeString(mSpecialtyIds);
		dest.writeInt(mFunctionId);
		dest.writeInt(mStructureId);
		dest.writeString(mPrice);
		dest.writeInt(needsStatus);

	}
	/****************************Parcelable end********************************/
}
