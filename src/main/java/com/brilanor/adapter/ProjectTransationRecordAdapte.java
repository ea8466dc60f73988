/*
 * Binds ProductBean records to rows of a transfer-record list, using the usual ViewHolder
 * recycling through the row tag. Each row shows three values: the name passed through
 * TextUtils.shieldingUserName, the time formatted by TimeUtils.time placed in the view named
 * money, and the benefit description.
 */
package com.brilanor.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.ProductBean;
import com.brilanor.util.TextUtils;
import com.brilanor.util.TimeUtils;

import java.util.ArrayList;

/**
 * 转让中的投标的  转让记录
 */
public class ProjectTransationRecordAdapte extends BaseAdapter {
    private ArrayList<ProductBean> list;
    private MZApplication appliction;
    private Activity context;

    public ProjectTransationRecordAdapte(Context context, ArrayList<ProductBean> list) {
        this.list = list;
        // The context must be an Activity, because its layout inflater creates the rows.
        this.context = (Activity) context;
        appliction = (MZApplication) this.context.getApplication();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ProductBean pb = list.get(position);
        // Only a new row inflates the layout and looks up its views; recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            convertView = (LinearLayout) context.getLayoutInflater().inflate(R.layout.adapter_transation_record, null);
            holder = new ViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.product_name);
            holder.money = (TextView) convertView.findViewById(R.id.product_money);
            holder.state = (TextView) convertView.findViewById(R.id.product_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Logs every bound position at error level under the tag ProjectAssignmentAdapte.
        Log.e("ProjectAssignmentAdapte", position + "");
        holder.name.setText(TextUtils.shieldingUserName(pb.getName()));
        holder.money.setText(TimeUtils.time(pb.getTime()));
        // Concatenating with "" turns a null description into the text "null" and any other value
        // into its string form.
        holder.state.setText(pb.getBenefitDesc()+"");

        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView money;
        TextView state;
    }
}
