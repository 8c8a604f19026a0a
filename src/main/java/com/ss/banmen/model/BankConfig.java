/*
 * A plain bean with no logic or checks; an unset name or logo reads null and an unset id reads 0.
 */
package com.ss.banmen.model;

/**
 * A bank the app knows: its id, name and logo path.
 */
public class BankConfig {
    private int id;
    private String name;
    private String logo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
