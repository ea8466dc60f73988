/*
 * Shows a list of messages, one row per MsgBean, with title, content and formatted time. Rows are
 * recycled through a ViewHolder kept as the view tag, and the message status chooses black or gray
 * text for the title and content.
 */
package com.brilanor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.MsgBean;
import com.brilanor.util.TimeUtils;

import java.util.ArrayList;

public class MsgListAdapter extends BaseAdapter {
	private ArrayList<MsgBean> list;
	private Activity context;
	private MZApplication appliction;

	public MsgListAdapter(Context context, ArrayList<MsgBean> list) {
		this.list = list;
		// Cast to Activity because rows are inflated with the activity's layout inflater; any
		// other kind of Context throws here.
		this.context = (Activity) context;
		 appliction = (MZApplication) this.context.getApplication();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		MsgBean msg = list.get(position);
		// Views are looked up only when a new row is inflated, and recycled rows reuse the holder
		// taken from the tag.
		if (convertView == null) {
			convertView = (LinearLayout) context.getLayoutInflater().inflate(
					R.layout.adapter_msg_list, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.msg_title);
			holder.time = (TextView) convertView.findViewById(R.id.msg_time);
			holder.content = (TextView) convertView.findViewById(R.id.msg_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Status 0 draws the title and content in black and 1 draws them in gray; any other status
		// sets no color, so a recycled row keeps the color it last had.
		if(msg.getStatus() == 0){
			holder.content.setTextColor(this.context.getResources().getColor(R.color.app_black));
			holder.title.setTextColor(this.context.getResources().getColor(R.color.app_black));
		}else if(msg.getStatus() == 1){
			holder.content.setTextColor(this.context.getResources().getColor(R.color.app_gray));
			holder.title.setTextColor(this.context.getResources().getColor(R.color.app_gray));
		}
		holder.title.setText(msg.getMessageTitle());
		holder.content.setText(msg.getMessageDesc());
		holder.time.setText(TimeUtils.timeForDateAndMonthAndHoursAndSecond(msg.getTime()));
		
		return convertView;
	}
	
	class ViewHolder
	{
		TextView title;
		TextView time;
		TextView content;
	}
	
}
