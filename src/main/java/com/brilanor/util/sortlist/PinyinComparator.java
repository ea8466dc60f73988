/*
 * Orders SortModel items by String.compareTo on the pinyin of their names, converting both names
 * on every comparison.
 */
package com.brilanor.util.sortlist;

import java.util.Comparator;

/**
 * 按名称的拼音排序
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		CharacterParser parser = CharacterParser.getInstance();
		return parser.getSelling(o1.getName()).compareTo(parser.getSelling(o2.getName()));
	}
}
