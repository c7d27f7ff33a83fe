/*
 * Holder for the withdrawal list answer, nested as the outer object, DataBean and a list of
 * TransactionRecordsBean rows, each with a title, status code and time; getters and setters only.
 */
package com.example.lc.lcvip.User.Bean;

import java.util.List;

/**
 * Answer of /v2/asset/list_withdrawal: the withdrawals, newest first; status 1 in review,
 * 5 paid; recorded_at in seconds.
 */
public class tixianjilv_Bean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set, so check it before iterating.
         */
        private List<TransactionRecordsBean> transaction_records;

        public List<TransactionRecordsBean> getTransaction_records() {
            return transaction_records;
        }

        public void setTransaction_records(List<TransactionRecordsBean> transaction_records) {
            this.transaction_records = transaction_records;
        }

        public static class TransactionRecordsBean {

            private String title;
            /**
             * A plain int: 1 in review, 5 paid; no other value is given a meaning, so a display
             * switch needs a default branch.
             */
            private int status;
            /**
             * Seconds; multiply by 1000L for milliseconds, e.g. 60 becomes 60000.
             */
            private long recorded_at;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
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
