/*
 * Holds one order record: the order numbers, name and amount as strings, type, deduction party,
 * way and status as int codes, and creation and finish times as long values. Getters and setters
 * keep the m prefix of their fields. It passes between Android components as a Parcelable, but
 * writeToParcel and CREATOR carry only seven of its eleven fields, in one shared order. A copy
 * made through the parcel therefore has id 0, mThirdRecordNum null, mStatus 0 and mWay 0, whatever
 * the sender held.
 */
package com.ss.banmen.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单信息
 */
public class Record implements Parcelable {

    /**
     * id is not written to the parcel, so a rebuilt Record always has id 0.
     */
    private int id;
    private String mRecordNumber;//订单号
    private String mThirdRecordNum;
    private String mName;
    private String mMoneyNum;//订单金额
    private int mStatus;
    /**
     * mType is stored as given, with no check against the listed codes, and it is one of the
     * parceled fields.
     */
    private int mType;//类型----需求 0 、竞标 1、中标 2 、个人 3-567
    private int mDeductionsParty;//2消息 1  发布需求  抵扣输单方  38  投标 抵扣中标方 42 发布项目 1、未付款 2、 已付款
    // 3、 已申请提现 4、 已提现 消息 1、 通知未发送 2、已发送
    private int mWay;//方式 1  发布需求   2赋值需求  3发布项目 4、购买课程 5、购买系统账户金额 ---支付
    private long mProductTime;//生成时间
    private long mEndTime;//完成时间

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getmRecordNumber() {
        return mRecordNumber;
    }

    public void setmRecordNumber(String mRecordNumber) {
        this.mRecordNumber = mRecordNumber;
    }

    public String getmThirdRecordNum() {
        return mThirdRecordNum;
    }

    public void setmThirdRecordNum(String mThirdRecordNum) {
        this.mThirdRecordNum = mThirdRecordNum;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmMoneyNum() {
        return mMoneyNum;
    }

    public void setmMoneyNum(String mMoneyNum) {
        this.mMoneyNum = mMoneyNum;
    }

    public int getmStatus() {
        return mStatus;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public int getmDeductionsParty() {
        return mDeductionsParty;
    }

    public void setmDeductionsParty(int mDeductionsParty) {
        this.mDeductionsParty = mDeductionsParty;
    }

    public int getmWay() {
        return mWay;
    }

    public void setmWay(int mWay) {
        this.mWay = mWay;
    }

    public long getmProductTime() {
        return mProductTime;
    }

    public void setmProductTime(long mProductTime) {
        this.mProductTime = mProductTime;
    }

    public long getmEndTime() {
        return mEndTime;
    }

    public void setmEndTime(long mEndTime) {
        this.mEndTime = mEndTime;
    }

    @Override
    public String toString() {
        // Unlike the parcel, toString includes all eleven fields, quoting the four strings and
        // printing the ints and longs bare.
        return "Record{" +
                "id=" + id +
                ", mRecordNumber='" + mRecordNumber + '\'' +
                ", mThirdRecordNum='" + mThirdRecordNum + '\'' +
                ", mName='" + mName + '\'' +
                ", mMoneyNum='" + mMoneyNum + '\'' +
                ", mStatus=" + mStatus +
                ", mType=" + mType +
                ", mDeductionsParty=" + mDeductionsParty +
                ", mWay=" + mWay +
                ", mProductTime=" + mProductTime +
                ", mEndTime=" + mEndTime +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes string, int, string, int, long, string, long in that order, and createFromParcel
        // must read the same sequence. Writing an int where a long is read would misplace mName
        // and every value after it. The parameter i is not used.
        parcel.writeString(mRecordNumber);
        parcel.writeInt(mType);
        parcel.writeString(mMoneyNum);
        parcel.writeInt(mDeductionsParty);
        // The times are written with writeLong to keep their full range. Reading them back with
        // readInt would lose the high bits and shift every later read.
        parcel.writeLong(mEndTime);
        parcel.writeString(mName);
        parcel.writeLong(mProductTime);
    }

    public static final Creator<Record> CREATOR = new Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel parcel) {
            // Starts from a new Record, so the four unread fields keep their defaults. Each read
            // matches the write at the same position in writeToParcel.
            Record record = new Record();
            record.mRecordNumber = parcel.readString();
            record.mType = parcel.readInt();
            record.mMoneyNum = parcel.readString();
            record.mDeductionsParty = parcel.readInt();
            record.mEndTime = parcel.readLong();
            record.mName = parcel.readString();
            record.mProductTime = parcel.readLong();
            return record;
        }

        @Override
        public Record[] newArray(int i) {
            // Returns an array of the requested length with every slot null, as Parcelable.Creator
            // requires.
            return new Record[i];
        }
    };
}
