/*
 * ActiveAndroid row for the PageStatisticsModle table: a page mark, an int act type, an operation
 * time as a long, and user ID.
 */
package com.brilanor.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "PageStatisticsModle")
public class PageStatisticsModle extends Model {

	@Column(name = "pageMark")
	public String pageMark;
	
	@Column(name = "actType")
	public int actType;	
	
	@Column(name = "operateTime")
	public long operateTime;
	
	@Column(name = "userId")
	public int userId;
	
}
