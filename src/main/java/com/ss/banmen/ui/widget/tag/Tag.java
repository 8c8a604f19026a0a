/*
 * Serializable data holder for a tag: an id and title plus a checked flag, a type, a background
 * resource id and an icon string. All fields are read and written through plain accessors, and the
 * icon is also a public field. toString lists every field except the background resource id.
 */
package com.ss.banmen.ui.widget.tag;

import java.io.Serializable;

public class Tag implements Serializable{
	
	/**
	 * Fixed value, so serialized Tags stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 2684657309332033242L;
	/**标签id */
	private int id;
	/**标签名 */
	private String title;
	/**查询标签返回Tag 数据 */
	private boolean isChecked;
	/** 查询搜索tag */
	private int type;
	private int backgroundResId;
	public String tagIcon;
	
	/**
	 * Leaves id, type and backgroundResId at 0, isChecked false, and title and tagIcon null.
	 */
	public Tag() {
		super();
	}
	
	
	public Tag(int id, String title) {
		super();
		this.id = id;
		this.title = title;
	}


	public int getBackgroundResId() {
		return backgroundResId;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}
	
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	
	public void setTagIcon(String logo) {
		this.tagIcon = logo;
	}

	public String getTagIcon() {
		return this.tagIcon;
	}
	
	@Override
	public String toString() {
		return "Tag: [id = " + id + ", title = " + title + ", ischeck = "
				+ isChecked + ", type = " + type + ", logo = " + tagIcon + 
				"]";
	}
}
