/*
 * Holds a collected item: the constructor copies its arguments into fields and the getters read
 * them back. Only status changes afterwards, through setCheck. getCheck and setCheck turn status
 * into a boolean, so any status other than 1 reads as unchecked, and setCheck(false) stores 0.
 */
package com.lantania.db;

/**
 * A row of the collect table. status 1 marks a row checked for deletion.
 */
public class Collect {
	private int product_id;
	private int object_id;
	private int tag;
	private String title;
	private String description;
	private String cover;
	private String link;
	private String type;
	private int status;

	public Collect(Integer id, int product_id, int object_id, int tag, String title, String description,
			String cover, String link, String type, int status) {
		this.product_id = product_id;
		this.object_id = object_id;
		this.tag = tag;
		this.title = title;
		this.description = description;
		this.cover = cover;
		this.link = link;
		this.type = type;
		this.status = status;
	}

	public int getProduct_id() {
		return product_id;
	}

	/**
	 * The int field comes back boxed as an Integer.
	 */
	public Integer getObject_id() {
		return object_id;
	}

	public int getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getCover() {
		return cover;
	}

	public String getLink() {
		return link;
	}

	public String getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	public boolean getCheck() {
		return status == 1;
	}

	public void setCheck(boolean check) {
		status = check ? 1 : 0;
	}
}
