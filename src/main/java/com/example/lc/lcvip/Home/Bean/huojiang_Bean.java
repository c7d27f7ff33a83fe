/*
 * Holds the prize reply: a status code plus one TasksBean that names the task and the money and
 * coins it added.
 */
package com.example.lc.lcvip.Home.Bean;

/**
 * Reply of user/activity (the prize popup). increased_money is in fen.
 */
public class huojiang_Bean {
    /**
     * The reply's status as sent; this class gives no meaning to any value.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A single object, not a list, unlike tasks in the task list reply.
         */
        private TasksBean tasks;

        public TasksBean getTasks() {
            return tasks;
        }

        public void setTasks(TasksBean tasks) {
            this.tasks = tasks;
        }

        public static class TasksBean {
            private int task_id;
            /**
             * A fen is a hundredth of a yuan, so 150 should display as 1.50. Divide by 100 with a
             * decimal type or a format that keeps the cents.
             */
            private int increased_money;
            private int increased_coin;

            public int getTask_id() {
                return task_id;
            }

            public void setTask_id(int task_id) {
                this.task_id = task_id;
            }

            public int getIncreased_money() {
                return increased_money;
            }

            public void setIncreased_money(int increased_money) {
                this.increased_money = increased_money;
            }

            public int getIncreased_coin() {
                return increased_coin;
            }

            public void setIncreased_coin(int increased_coin) {
                this.increased_coin = increased_coin;
            }
        }
    }
}
