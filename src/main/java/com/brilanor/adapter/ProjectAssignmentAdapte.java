/*
 * Lists ProductBean entries as rows showing the product name, the invested amount formatted by the
 * application object, and the yield followed by a percent sign. A row is inflated only when no row
 * is offered for reuse. The inner holder keeps its three text views in the row's tag, so
 * findViewById runs once per new row.
 */
package com.brilanor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.ProductBean;

import java.util.ArrayList;

/**
 * 项目转让列表：产品名称、投资金额、年化收益
 */
public class ProjectAssignmentAdapte extends BaseAdapter {
    private ArrayList<ProductBean> list;
    private MZApplication appliction;
    private Activity context;

    public ProjectAssignmentAdapte(Context context, ArrayList<ProductBean> list) {
        this.list = list;
        // The context must be an Activity or this cast throws ClassCastException. Its application
        // must be an MZApplication, because the next line casts it too.
        this.context = (Activity) context;
        appliction = (MZApplication) this.context.getApplication();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ProductBean pb = list.get(position);
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the row layout's root are not applied
            // when it is inflated.
            convertView = context.getLayoutInflater().inflate(R.layout.adapter_transation_record, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.product_name);
            holder.money = (TextView) convertView.findViewById(R.id.product_money);
            holder.state = (TextView) convertView.findViewById(R.id.product_state);
            convertView.setTag(holder);
        } else {
            // The tag was set when this row was first built, so a reused row carries this holder.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(pb.getName());
        holder.money.setText(appliction.changeToNumberFormat(pb.getInvestCount()));
        // The value is joined to the text as it is, so a benefit of 8.5 shows as "8.5%".
        holder.state.setText(pb.getBenefit() + "%");
        return convertView;
    }

    /**
     * Holds the three text views of one row so that reused rows skip the lookups.
     */
    class ViewHolder {
        TextView name;
        TextView money;
        TextView state;
    }
}
