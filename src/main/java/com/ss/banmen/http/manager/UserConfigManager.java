/*
 * Stores the signed-in user's profile and a few app settings as key/value pairs in a private
 * SharedPreferences file, behind a process-wide singleton. initialize must run with a Context
 * before getInstance is used; otherwise getInstance logs an error and returns null. Every setter
 * writes through at once with commit, and every getter reads back with a fixed default, so a value
 * that was never set reads as 0, "" or false. clearAll and logout are the two ways to drop stored
 * state, and they differ in how much they remove.
 */
package com.ss.banmen.http.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 配置管理
 */
public class UserConfigManager {
    private static final String TAG = UserConfigManager.class.getSimpleName();
    /**
     * Any other code that opens the file named "settings" in this context sees and changes these
     * same entries.
     */
    private static final String PREF_FILE_NAME = "settings";
    /**
     * These key strings are what is stored on disk. Renaming one leaves values saved under the old
     * key unreadable through the new one.
     */
    private static final String PREF_NAME_LAST_VERSION_CODE = "last_version_code";
    private static final String PREF_NAME_ID = "id";
    private static final String PREF_NAME_EMAIL = "email";
    private static final String PREF_NAME_PWD = "password";
    private static final String PREF_NAME_PHONE = "phone";
    private static final String PREF_NAME_NAME = "name";

    private static final String PREF_NAME_NICKNAME = "nickname";
    private static final String PREF_NAME_ADDRESS = "address";
    private static final String PREF_NAME_AVATAR_URL = "avatar";
    private static final String PREF_NAME_ZIP = "zip";
    private static final String PREF_NAME_BIRTHDAY = "birthday";

    private static final String PREF_NAME_SEX = "sex";

    private static final String PREF_NAME_TENCENT = "share_tencent";
    private static final String PREF_NAME_XINLANG = "share_xilang";


    /**
     * This is the only handle to the preferences file; every getter and setter except those for
     * the password goes through it.
     */
    private SharedPreferences mPreferences;
    // The password is kept in memory only, never written to the preferences file.
    private String mPwd = "";

    private static UserConfigManager sInstance;


    /**
     * Returns null until initialize has been called, so callers that run before then get no
     * instance.
     */
    public static UserConfigManager getInstance() {
        if (sInstance == null){
            Log.e(TAG, "ConfigManager.initiate method not called in the application.");
        }
        return sInstance;
    }

    /**
     * MODE_PRIVATE keeps the file readable and writable only by this app.
     */
    private UserConfigManager(Context aApplicationContext) {
        mPreferences = aApplicationContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void initialize(Context aApplicationContext) {
        sInstance = new UserConfigManager(aApplicationContext);
    }

    /**
     * commit writes to disk synchronously and blocks the calling thread until it finishes. Its
     * boolean result is ignored, so a failed write goes unnoticed here.
     */
    public void setLastVersionCode(int lastVersionCode) {
        mPreferences.edit().putInt(PREF_NAME_LAST_VERSION_CODE, lastVersionCode).commit();
    }

    /**
     * Reads 0 when no version was ever saved, for example on the first launch after install or
     * after clearAll.
     */
    public int getLastVersionCode() {
        return mPreferences.getInt(PREF_NAME_LAST_VERSION_CODE, 0);
    }

    public void setId(int id) {
        mPreferences.edit().putInt(PREF_NAME_ID, id).commit();
    }

    /**
     * 0 doubles as the value for no stored id, which is what reads back after logout or clearAll.
     */
    public int getId() {
        return mPreferences.getInt(PREF_NAME_ID, 0);
    }

    public void setEmail(String email) {
        mPreferences.edit().putString(PREF_NAME_EMAIL, email).commit();
    }

    public String getEmail() {
        return mPreferences.getString(PREF_NAME_EMAIL, "");
    }

    public void setPwd(String pwd) {
        mPwd = pwd;
    }

    public String getPwd() {
        return mPwd;
    }

    public void setNickname(String nickname) {
        mPreferences.edit().putString(PREF_NAME_NICKNAME, nickname).commit();
    }

    public String getNickname() {
        return mPreferences.getString(PREF_NAME_NICKNAME, "");
    }

    public void setAddress(String address) {
        mPreferences.edit().putString(PREF_NAME_ADDRESS, address).commit();
    }

    public String getAddress() {
        return mPreferences.getString(PREF_NAME_ADDRESS, "");
    }

    public void setAvaterUrl(String avater) {
        mPreferences.edit().putString(PREF_NAME_AVATAR_URL, avater).commit();
    }

    public String getAvaterUrl() {
        return mPreferences.getString(PREF_NAME_AVATAR_URL, "");
    }

    public void setBirthday(String birthday) {
        mPreferences.edit().putString(PREF_NAME_BIRTHDAY, birthday).commit();
    }

    public String getBirthday() {
        return mPreferences.getString(PREF_NAME_BIRTHDAY, "");
    }

    public void setName(String name) {
        mPreferences.edit().putString(PREF_NAME_NAME, name).commit();
    }

    public String getName() {
        return mPreferences.getString(PREF_NAME_NAME, "");
    }

    public void setPhone(String phone) {
        mPreferences.edit().putString(PREF_NAME_PHONE, phone).commit();
    }

    public String getPhone() {
        return mPreferences.getString(PREF_NAME_PHONE, "");
    }

    public void setZip(String zip) {
        mPreferences.edit().putString(PREF_NAME_ZIP, zip).commit();
    }

    public String getZip() {
        return mPreferences.getString(PREF_NAME_ZIP, "");
    }

    public void setSex(int sex) {
        mPreferences.edit().putInt(PREF_NAME_SEX, sex).commit();
    }

    public int getSex() {
        return mPreferences.getInt(PREF_NAME_SEX, 0);
    }

    /**
     * The Boolean is unboxed when it is stored, so passing null throws NullPointerException.
     */
    public void setShareTencent(Boolean tencent) {
        mPreferences.edit().putBoolean(PREF_NAME_TENCENT, tencent).commit();
    }

    public Boolean getShareTencent() {
        return mPreferences.getBoolean(PREF_NAME_TENCENT, false);
    }

    public void setShareXinLang(Boolean xinlang) {
        mPreferences.edit().putBoolean(PREF_NAME_XINLANG, xinlang).commit();
    }

    public Boolean getShareXinLang() {
        return mPreferences.getBoolean(PREF_NAME_XINLANG, false);
    }

    /**
     * Removes every key in the file, including the last version code and both share flags, and
     * also empties the in-memory password.
     */
    public void clearAll() {
        Log.d(TAG, "Clearing all the configurations...");
        mPreferences.edit().clear().commit();
        mPwd = "";
    }
    /**
     * Removes only the id, email and password keys, each in its own committed edit, then empties
     * the in-memory password. Nickname, phone, avatar, address, sex, the share flags and the last
     * version code all stay stored.
     */
    public void logout(){
        mPreferences.edit().remove(PREF_NAME_ID).commit();
        mPreferences.edit().remove(PREF_NAME_EMAIL).commit();
        mPreferences.edit().remove(PREF_NAME_PWD).commit();
        mPwd = "";
    }
}
