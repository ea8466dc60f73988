/*
 * ActiveAndroid row for the ActionStatisticsModel table: one user action with its page mark,
 * operation string, time as a long, and user ID.
 */
package com.brilanor.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ActionStatisticsModel")
public class ActionStatisticsModel extends Model {

	@Column(name = "pageMark")
	public String pageMark;
	
	@Column(name = "operate")
	public String operate;
	
	@Column(name = "operateTime")
	public long operateTime;
	
	@Column(name = "userId")
	public int userId;
	
}
