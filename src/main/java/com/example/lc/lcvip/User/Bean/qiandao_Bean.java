/*
 * Holds a check-in response: a result code and message, plus a data block with the coins and money
 * just added, the current check-in state and a list of per-day coin amounts. Each value is stored
 * and returned as is, with no checks.
 */
package com.example.lc.lcvip.User.Bean;

import java.util.List;

public class qiandao_Bean {
    /**
     * code : 0
     * msg : Success
     * data : {"increased_coin":800,"increased_money":8,"check_in":{"allow_check_in":false,"continuous_days":8},"check_in_res":true,"check_in_coins":[200,300,400,500,600,700,800]}
     */

    private int code;
    private String msg;
    /**
     * Stays null until set, so callers reading nested check-in values must check it first.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * increased_coin : 800
         * increased_money : 8
         * check_in : {"allow_check_in":false,"continuous_days":8}
         * check_in_res : true
         * check_in_coins : [200,300,400,500,600,700,800]
         */

        private int increased_coin;
        /**
         * Both increase fields are plain ints, and one that is never set reads as 0, which a
         * caller cannot tell apart from a real zero.
         */
        private int increased_money;
        private CheckInBean check_in;
        /**
         * An outcome flag separate from allow_check_in in CheckInBean; the sample pairs a true
         * result with allow_check_in false.
         */
        private boolean check_in_res;
        /**
         * Per-day reward amounts; the sample holds seven values from 200 to 800, and its
         * increased_coin equals the last of them.
         */
        private List<Integer> check_in_coins;

        public int getIncreased_coin() {
            return increased_coin;
        }

        public void setIncreased_coin(int increased_coin) {
            this.increased_coin = increased_coin;
        }

        public int getIncreased_money() {
            return increased_money;
        }

        public void setIncreased_money(int increased_money) {
            this.increased_money = increased_money;
        }

        public CheckInBean getCheck_in() {
            return check_in;
        }

        public void setCheck_in(CheckInBean check_in) {
            this.check_in = check_in;
        }

        public boolean isCheck_in_res() {
            return check_in_res;
        }

        public void setCheck_in_res(boolean check_in_res) {
            this.check_in_res = check_in_res;
        }

        public List<Integer> getCheck_in_coins() {
            return check_in_coins;
        }

        public void setCheck_in_coins(List<Integer> check_in_coins) {
            this.check_in_coins = check_in_coins;
        }

        public static class CheckInBean {
            /**
             * allow_check_in : false
             * continuous_days : 8
             */

            private boolean allow_check_in;
            /**
             * A plain int with no bound tied to check_in_coins; the sample has 8 days against a
             * list of 7 entries.
             */
            private int continuous_days;

            public boolean isAllow_check_in() {
                return allow_check_in;
            }

            public void setAllow_check_in(boolean allow_check_in) {
                this.allow_check_in = allow_check_in;
            }

            public int getContinuous_days() {
                return continuous_days;
            }

            public void setContinuous_days(int continuous_days) {
                this.continuous_days = continuous_days;
            }
        }
    }
}
