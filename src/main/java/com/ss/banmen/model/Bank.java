/*
 * Holds one bank account record (account number, holder name, branch, location, plus integer id,
 * flag, card id and type id) and lets Android pass it between components as a Parcelable.
 * writeToParcel flattens the fields into a Parcel, and the CREATOR builds a fresh Bank from one
 * through its setters. The two sides share no state; they agree only on the order and type of each
 * read and write. Adding or moving a field means editing both in step.
 */
package com.ss.banmen.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Bank implements Parcelable{
    private int id;
    private int flag;
    private int mBankCardId;
    private String accountNum;  //账号
    private String bankUserName; //姓名
    private String branchBank; //支行
    private String location;//地点
    private int typeId;  //类型id
   /**
    * Reads values back in exactly the order writeToParcel wrote them: three ints (id, flag, card
    * id), then four strings (account, holder, branch, location). A mismatch would shift every
    * later value into the wrong field.
    */
   public static final Parcelable.Creator<Bank> CREATOR = new Parcelable.Creator<Bank>() {
       @Override
       public Bank createFromParcel(Parcel source) {
           Bank bank = new Bank();
           bank.setId(source.readInt());
           bank.setFlag(source.readInt());
           bank.setmBankCardId(source.readInt());
           bank.setAccountNum(source.readString());
           bank.setBankUserName(source.readString());
           bank.setBranchBank(source.readString());
           bank.setLocation(source.readString());
           return bank;
       }

       @Override
       public Bank[] newArray(int size) {
           return new Bank[size];
       }
   };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getBranchBank() {
        return branchBank;
    }

    public void setBranchBank(String branchBank) {
        this.branchBank = branchBank;
    }

    public String getBankUserName() {
        return bankUserName;
    }

    public void setBankUserName(String bankUserName) {
        this.bankUserName = bankUserName;
    }

    public String getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public int getmBankCardId() {
        return mBankCardId;
    }

    public void setmBankCardId(int mBankCardId) {
        this.mBankCardId = mBankCardId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    @Override
    public String toString() {
        return "Bank{" +
                "id=" + id +
                ", flag=" + flag +
                ", mBankCardId=" + mBankCardId +
                ", accountNum='" + accountNum + '\'' +
                ", bankUserName='" + bankUserName + '\'' +
                ", branchBank='" + branchBank + '\'' +
                ", location='" + location + '\'' +
                '}';
    }

    /**
     * Returns 0 because the object holds no file descriptors or other special content that the
     * Parcel must flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ints first and the strings after. The flags argument is ignored, so the output is
     * the same for every kind of write.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(flag);
        dest.writeInt(mBankCardId);
        dest.writeString(accountNum);
        dest.writeString(bankUserName);
        dest.writeString(branchBank);
        dest.writeString(location);
    }
}
