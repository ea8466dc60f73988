/*
 * A list entry holding an id and a display name; PinyinComparator sorts entries by the name.
 */
package com.brilanor.util.sortlist;

/**
 * 可排序列表的一项（支行列表）
 */
public class SortModel {

	private String id;
	private String name;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
