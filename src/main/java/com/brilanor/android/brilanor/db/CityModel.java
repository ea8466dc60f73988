/*
 * Maps the "cc_city" table through ActiveAndroid, holding a city id, a parent id and a city name,
 * all as strings.
 */
package com.brilanor.android.brilanor.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "cc_city")
public class CityModel extends Model {

    @Column(name = "city_id")
    public String city_id;

    @Column(name = "parent_id")
    public String parent_id;

    @Column(name = "city_name")
    public String city_name;
}
