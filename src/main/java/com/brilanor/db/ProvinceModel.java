/*
 * ActiveAndroid row for table cc_province: a province's ID and name, both stored as strings.
 */
package com.brilanor.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "cc_province")
public class ProvinceModel extends Model {

	@Column(name = "province_id")
	public String province_id;
	
	@Column(name = "province_name")
	public String province_name;
	
}
