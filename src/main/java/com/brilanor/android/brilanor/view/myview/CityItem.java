/*
 * Sort model for the province and city list that holds the index letter used to group items.
 */
package com.brilanor.android.brilanor.view.myview;

import com.brilanor.util.sortlist.SortModel;

/**
 * 省市列表的一项：地区 id、名称，及其拼音首字母（A–Z，其余为 #）
 */
public class CityItem extends SortModel {

    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /** 同 setSortLetters */
    public void setLetter(String letter) {
        setSortLetters(letter);
    }
}
