/*
 * Shows CityItem names as a vertical list, with a letter header above the first item of each
 * initial-letter group. Rows are built in code as a vertical layout holding two TextViews, and
 * they are reused. Each getView scans the items to find its group's first position, so headers
 * match whole groups only when the items are sorted by letter.
 */
package com.brilanor.android.brilanor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.android.brilanor.view.myview.CityItem;

import java.util.List;

/**
 * 按首字母分组的省市列表：每组第一行的上方显示该组字母
 */
public class CityAdapter extends BaseAdapter {

    private final Context context;
    private final List<CityItem> items;

    public CityAdapter(Context context, List<CityItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CityItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 首字母为 section 的第一项的位置，没有则为 -1 */
    public int getPositionForSection(int section) {
        for (int i = 0; i < items.size(); i++) {
            String letters = items.get(i).getSortLetters();
            // Uppercasing lets "b" and "B" match the same section. Null or empty letters are
            // skipped.
            if (letters != null && letters.length() > 0 && letters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes that reused rows were built by this adapter.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            // Converts 10dp to pixels. At density 2.0 this gives 20px, and the header's vertical
            // padding is 20/3 = 6px by integer division.
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            TextView letter = new TextView(context);
            letter.setBackgroundColor(Color.parseColor("#EEEEEE"));
            letter.setTextColor(Color.DKGRAY);
            letter.setPadding(pad, pad / 3, pad, pad / 3);
            TextView name = new TextView(context);
            name.setTextColor(Color.BLACK);
            name.setPadding(pad, pad, pad, pad);
            row.addView(letter);
            row.addView(name);
        }
        CityItem item = items.get(position);
        TextView letter = (TextView) row.getChildAt(0);
        String letters = item.getSortLetters();
        // With letters A, B, B, position 1's scan finds 1, so its header shows, and position 2's
        // scan also finds 1, so its header is hidden. Every row scans the list, so drawing n rows
        // can cost O(n²).
        boolean first = letters != null && letters.length() > 0 && getPositionForSection(letters.toUpperCase().charAt(0)) == position;
        // GONE rather than INVISIBLE, so hidden headers take up no space.
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        // The whole sortLetters string is shown, not only its first character.
        letter.setText(letters);
        ((TextView) row.getChildAt(1)).setText(item.getName());
        return row;
    }
}
