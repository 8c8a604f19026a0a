/*
 * A plain bean with no logic. checked is the only state a chooser flips through setChecked, and it
 * starts false.
 */
package com.ss.banmen.model;

/**
 * A service or a trade that the user can choose, with its icon and checked state.
 */
public class Property {
    /**
     * 0 until set; nothing here keeps ids unique within a list of choices.
     */
    private int id;
    private String name;
    private String icon;
    private boolean checked;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
