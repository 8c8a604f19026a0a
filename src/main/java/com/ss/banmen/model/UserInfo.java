/*
 * Holds one user's profile, with empty-string and zero defaults. It keeps the Android Context
 * passed to the constructor so getSexName can turn the numeric sex into a localized label from
 * string resources. equals compares name, id, icon path, company, office name and sex, field by
 * field.
 */
package com.ss.banmen.model;

import android.content.Context;

import com.ss.banmen.R;

public class UserInfo {
    private Context mContext;
    /**
     * The strings start as empty strings, not null, which equals relies on when it calls equals on
     * them; sex starts at 1.
     */
    private int id = 0;
    private String name = "";
    private String phone ="";
    private String company = "";
    private String officeName = "";
    private String iconPath = "";
    private int sex = 1;
    private int proId;

    public UserInfo(Context context) {
        mContext = context;
    }

    public int getProId() {
        return proId;
    }

    public void setProId(int proId) {
        this.proId = proId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompany() {
        return this.company;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getOfficeName() {
        return this.officeName;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getIconPath() {
        return this.iconPath;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return this.sex;
    }

    /**
     * Only 0 maps to the woman label; every other value, including the default 1 and any
     * out-of-range number, gets the man label. The Context given to the constructor must be
     * non-null.
     */
    public String getSexName() {
        String name;
        if (this.sex == 0) {
            name = mContext.getResources().getString(R.string.text_setting_profile_sex_woman);
        } else {
            name = mContext.getResources().getString(R.string.text_setting_profile_sex_man);
        }

        return name;
    }

    @Override
    public String toString() {
        return "UserInfo: [id = " + this.id + ", name = " + this.name + ", sex = " + sex
                + ", office_name = " + this.officeName + ", company = " + this.company
                + ", icon_path = " + iconPath + "]";
    }

    /**
     * Checks the fields in order and stops at the first mismatch. phone and proId are not
     * compared, so two records that differ only there are equal. This object's name, icon path,
     * company and office name must be non-null, since equals is called on each.
     */
    @Override
    public boolean equals(Object obj) {
        boolean flag = true;

        if (this == obj) {
            flag = true;
        } else if (null == obj) {
            flag = false;
        } else if (!(obj instanceof UserInfo)) {
            flag = false;
        } else {
            UserInfo o = (UserInfo) obj;

            if (!this.getName().equals(o.getName())) {
                flag = false;
            } else if (this.getId() != o.getId()) {
                flag = false;
            } else if (!this.getIconPath().equals(o.getIconPath())) {
                flag = false;
            } else if (!this.getCompany().equals(o.getCompany())) {
                flag = false;
            } else if (!this.getOfficeName().equals(o.getOfficeName())) {
                flag = false;
            } else if (this.getSex() != o.getSex()) {
                flag = false;
            }
        }

        return flag;
    }
}
