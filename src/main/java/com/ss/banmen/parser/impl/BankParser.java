/*
 * Builds the list of bank entries from a data array, mapping each element with getBank, and
 * appends a Bank with flag 2 after them. parseDataWithAlipay also puts a fixed entry with flag 1
 * first. Both methods return an empty list only when the payload is null.
 */
package com.ss.banmen.parser.impl;

import com.ss.banmen.model.Bank;
import com.ss.banmen.parser.AbstractParser;
import com.ss.banmen.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankParser extends AbstractParser<List<Bank>> {
    @Override
    public List<Bank> parseData(Object o) {
        List<Bank> list = new ArrayList<Bank>();
        if(o != null) {
           if(o instanceof JSONArray){
               JSONArray jsonArray = (JSONArray)o;
               for(int i=0; i < jsonArray.length(); i++) {
                   JSONObject jsonObject = JsonUtils.getJSONObject(jsonArray,i);
                   list.add(getBank(jsonObject));
               }
           }
           // Added whenever the payload is non-null, even if it is not an array, so a JSONObject
           // payload yields a list holding just this entry.
           Bank bank = new Bank();
           bank.setFlag(2);
           list.add(bank);
        }
        return list;
    }
    public List<Bank> parseDataWithAlipay(Object o) {
        List<Bank> list = new ArrayList<Bank>();
        if(o != null) {
            // Placed ahead of the parsed banks with flag 1, type id 2 and a fixed user name. For a
            // two-element array the list reads: this entry, the two banks, then the flag-2 entry,
            // four items in all.
            Bank bank = new Bank();
            bank.setFlag(1);
            bank.setTypeId(2);
            bank.setBankUserName("支付宝");
            list.add(bank);
            if(o instanceof JSONArray){
                JSONArray jsonArray = (JSONArray)o;
                for(int i=0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = JsonUtils.getJSONObject(jsonArray,i);
                    list.add(getBank(jsonObject));



                }
            }
            Bank bank1 = new Bank();
            bank1.setFlag(2);
            list.add(bank1);
        }
        return list;
    }
    private Bank getBank(JSONObject jsonObject) {
        Bank bank = new Bank();
        bank.setId(JsonUtils.getInt(jsonObject,"bank_id"));
        /**银行户名 */
        bank.setBankUserName(JsonUtils.getString(jsonObject, "bank_name"));
        /**银行卡号 */
        bank.setmBankCardId(JsonUtils.getInt(jsonObject, "bank_account"));
        /**开户行 */
        bank.setBranchBank(JsonUtils.getString(jsonObject, "bank_branch"));
        /** 所在地*/
        bank.setLocation(JsonUtils.getString(jsonObject, "bank_area"));
        /**银行账号 */
        bank.setAccountNum(JsonUtils.getString(jsonObject, "bank_num"));
        return bank;
    }

}
