/*
 * ActiveAndroid row for table cc_area, with every column held as a string, level and parent_id
 * included.
 */
package com.brilanor.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "cc_area")
public class AreaModel extends Model {

	@Column(name = "a_id")
	public String a_id;
	
	@Column(name = "name")
	public String name;
	
	@Column(name = "full_name")
	public String full_name;
	
	@Column(name = "short_spell")
	public String short_spell;
	
	@Column(name = "parent_id")
	public String parent_id;
	
	@Column(name = "level")
	public String level;
	
	@Column(name = "is_direct")
	public String is_direct;

	/**
	 * Fills a new row with the seven values in column order and inserts it with save(). The method
	 * looks for no existing row with the same a_id, so each call adds a row.
	 */
	public static void saveAreaModel(String a_id, String name, String full_name, String short_spell, String parent_id, String level, String is_direct){
		AreaModel am = new AreaModel();
		am.a_id = a_id;
		am.name = name;
		am.full_name = full_name;
		am.short_spell = short_spell;
		am.parent_id = parent_id;
		am.level = level;
		am.is_direct = is_direct;
		am.save();
	}
	
}
