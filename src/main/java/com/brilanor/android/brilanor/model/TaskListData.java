/*
 * Only declares the nested item type; the outer class has no fields, so any list of tasks must be
 * held elsewhere.
 */
package com.brilanor.android.brilanor.model;

/**
 * 任务奖励列表
 */
public class TaskListData {

    /**
     * One reward row; reward and finish time stay as strings, with no parsing or checking.
     */
    public static class TaskItem {
        private String name;
        private String reward;
        private String finishTime;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getReward() { return reward; }
        public void setReward(String reward) { this.reward = reward; }
        public String getFinishTime() { return finishTime; }
        public void setFinishTime(String finishTime) { this.finishTime = finishTime; }
    }
}
