/*
 * Holds the task list reply in three nested levels: the outer object wraps DataBean, and DataBean
 * wraps the list of TasksBean entries. Each getter returns its stored field unchanged and each
 * setter replaces it, with no checks or copies.
 */
package com.example.lc.lcvip.Assignment.Bean;

import java.util.List;

/**
 * Reply of v2/task/list (the task list).
 */
public class Assignment_Bean {
    /**
     * Null until setData is called. The task list is reached only through getData().getTasks().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * getTasks returns this same list object, so edits made through it change what this bean
         * holds.
         */
        private List<TasksBean> tasks;

        public List<TasksBean> getTasks() {
            return tasks;
        }

        public void setTasks(List<TasksBean> tasks) {
            this.tasks = tasks;
        }

        public static class TasksBean {
            private int task_id;
            private String icon_url;
            private String title;
            private String description;
            /**
             * Together with current_progress this gives a task's progress, for example 2 of 5.
             * Nothing here relates the two values, so a caller that divides them must handle a
             * total_times of 0.
             */
            private int total_times;
            private int current_progress;
            private String action_name;

            public int getTask_id() {
                return task_id;
            }

            public void setTask_id(int task_id) {
                this.task_id = task_id;
            }

            public String getIcon_url() {
                return icon_url;
            }

            public void setIcon_url(String icon_url) {
                this.icon_url = icon_url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getTotal_times() {
                return total_times;
            }

            public void setTotal_times(int total_times) {
                this.total_times = total_times;
            }

            public int getCurrent_progress() {
                return current_progress;
            }

            public void setCurrent_progress(int current_progress) {
                this.current_progress = current_progress;
            }

            public String getAction_name() {
                return action_name;
            }

            public void setAction_name(String action_name) {
                this.action_name = action_name;
            }
        }
    }
}
