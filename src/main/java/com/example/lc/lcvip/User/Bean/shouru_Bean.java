/*
 * Plain holder for the income list answer: the outer object wraps DataBean, which wraps the list
 * of TransactionRecordsBean rows, and each row carries a title, description, amount and time
 * through getters and setters only.
 */
package com.example.lc.lcvip.User.Bean;

import java.util.List;

/**
 * Answer of /v2/asset/income: the income records, newest first; money in fen, recorded_at in seconds.
 */
public class shouru_Bean {

    /**
     * Null until set, so a caller reaches the rows through getData().getTransaction_records() and
     * must check both steps for null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<TransactionRecordsBean> transaction_records;

        public List<TransactionRecordsBean> getTransaction_records() {
            return transaction_records;
        }

        public void setTransaction_records(List<TransactionRecordsBean> transaction_records) {
            this.transaction_records = transaction_records;
        }

        public static class TransactionRecordsBean {

            private String title;
            private String description;
            /**
             * Fen as an int, e.g. 150 is 1.50 yuan; divide by 100 only for display so sums stay
             * exact.
             */
            private int money;
            /**
             * Seconds, so multiply by 1000L before use as milliseconds, e.g. 60 becomes 60000.
             */
            private long recorded_at;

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

            public int getMoney() {
                return money;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public long getRecorded_at() {
                return recorded_at;
            }

            public void setRecorded_at(long recorded_at) {
                this.recorded_at = recorded_at;
            }
        }
    }
}
