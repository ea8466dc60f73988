/*
 * Binds one TaskItem to a row of the task reward list through CommonAdapter.
 */
package com.brilanor.android.brilanor.view;

import android.content.Context;

import com.brilanor.R;
import com.brilanor.adapter.CommonAdapter;
import com.brilanor.adapter.ViewHolder;
import com.brilanor.android.brilanor.model.TaskListData.TaskItem;

import java.util.List;

/**
 * 任务奖励的一项：任务、奖励、完成时间
 */
class TaskListAdapter extends CommonAdapter<TaskItem> {

    TaskListAdapter(ActivityTaskList activity, Context context, List<TaskItem> tasks, int itemLayoutId) {
        super(context, tasks, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, TaskItem task) {
        helper.setText(R.id.text_title, task.getName());
        // Name, reward and finish time are shown as given; no unit or wording is added, unlike the
        // recharge and withdraw rows.
        helper.setText(R.id.text_value, task.getReward());
        helper.setText(R.id.text_time, task.getFinishTime());
    }
}
