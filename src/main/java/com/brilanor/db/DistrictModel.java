/*
 * ActiveAndroid row for table cc_district: a district's ID, name and parent_id, all stored as
 * strings.
 */
package com.brilanor.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "cc_district")
public class DistrictModel extends Model {

	@Column(name = "district_id")
	public String district_id;
	
	@Column(name = "district_name")
	public String district_name;
	
	@Column(name = "parent_id")
	public String parent_id;
	
}
