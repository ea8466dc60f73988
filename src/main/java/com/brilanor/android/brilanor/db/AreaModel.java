/*
 * Maps rows of the "cc_area" table through ActiveAndroid, with one column per public field, all
 * stored as strings. A static helper builds a row from its arguments and inserts it.
 */
package com.brilanor.android.brilanor.db;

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
     * Each call creates a fresh model and calls save(), so it always inserts a new row. No column
     * here is declared unique, so two calls with the same a_id give two rows.
     */
    public static void saveAreaModel(String a_id, String name, String full_name, String short_spell, String parent_id, String level, String is_direct) {
        AreaModel model = new AreaModel();
        model.a_id = a_id;
        model.name = name;
        model.full_name = full_name;
        model.short_spell = short_spell;
        model.parent_id = parent_id;
        model.level = level;
        model.is_direct = is_direct;
        model.save();

    }
}
