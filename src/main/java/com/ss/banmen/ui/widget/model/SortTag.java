package com.ss.banmen.ui.widget.model;

/**
 * The studio list's query: page, filters (content1 service, content2 specialty, content3 trades),
 * order and sort (asc/desc), and the labels of the four sort tabs.
 */
public class SortTag {
	private int limit;
	private int offset;
	private String content1;
	private String content2;
	private String content3;
	private String order;
	private String sort;
	private String collection1;
	private String collection2;
	private String collection3;
	private String collection4;

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public String getContent1() {
		return content1;
	}

	public void setContent1(String content1) {
		this.content1 = content1;
	}

	public String getContent2() {
		return content2;
	}

	public void setContent2(String content2) {
		this.content2 = content2;
	}

	public String getContent3() {
		return content3;
	}

	public void setContent3(String content3) {
		this.content3 = content3;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getCollection1() {
		return collection1;
	}

	public void setCollection1(String collection1) {
		this.collection1 = collection1;
	}

	public String getCollection2() {
		return collection2;
	}

	public void setCollection2(String collection2) {
		this.collection2 = collection2;
	}

	public String getCollection3() {
		return collection3;
	}

	public void setCollection3(String collection3) {
		this.collection3 = collection3;
	}

	public String getCollection4() {
		return collection4;
	}

	public void setCollection4(String collection4) {
		this.collection4 = collection4;
	}
}
