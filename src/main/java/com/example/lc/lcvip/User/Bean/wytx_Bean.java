/*
 * Holder for the withdrawal options answer: DataBean wraps a list of WithdrawRuleBean, one per
 * option, each an amount and its fee rate; getters and setters only.
 */
package com.example.lc.lcvip.User.Bean;

import java.util.List;

/**
 * Answer of /asset/withdraw_rule: the withdrawal options in the order of the screen's buttons;
 * withdraw_sum in fen, withdraw_rule the fee rate as text (e.g. "0.05").
 */
public class wytx_Bean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Index i matches the screen's i-th button, so reordering or filtering the list breaks
         * that match; null until set.
         */
        private List<WithdrawRuleBean> withdrawRule;

        public List<WithdrawRuleBean> getWithdrawRule() {
            return withdrawRule;
        }

        public void setWithdrawRule(List<WithdrawRuleBean> withdrawRule) {
            this.withdrawRule = withdrawRule;
        }

        public static class WithdrawRuleBean {

            private int withdraw_sum;
            /**
             * Text, so parse it before any arithmetic, e.g. new BigDecimal("0.05"), which keeps
             * the rate exact where a double would not.
             */
            private String withdraw_rule;

            public int getWithdraw_sum() {
                return withdraw_sum;
            }

            public void setWithdraw_sum(int withdraw_sum) {
                this.withdraw_sum = withdraw_sum;
            }

            public String getWithdraw_rule() {
                return withdraw_rule;
            }

            public void setWithdraw_rule(String withdraw_rule) {
                this.withdraw_rule = withdraw_rule;
            }
        }
    }
}
