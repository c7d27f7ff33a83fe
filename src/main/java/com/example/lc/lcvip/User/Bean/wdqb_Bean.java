/*
 * Holder for the wallet answer: code, then DataBean wrapping one AssetBean whose three int amounts
 * are the balance, all income and all withdrawals; getters and setters only.
 */
package com.example.lc.lcvip.User.Bean;

/**
 * Answer of /user/get_asset: balance (money), all income (total_money) and all withdrawn
 * (withdrawal_money), in fen.
 */
public class wdqb_Bean {

    private int code;
    /**
     * Stays null when the answer carries no data, so check it along with code before reaching
     * getAsset().
     */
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

        private AssetBean asset;

        public AssetBean getAsset() {
            return asset;
        }

        public void setAsset(AssetBean asset) {
            this.asset = asset;
        }

        public static class AssetBean {

            /**
             * Fen, e.g. 12345 is 123.45 yuan; an int holds at most 2147483647 fen, so add several
             * amounts in a long.
             */
            private int money;
            private int total_money;
            private int withdrawal_money;

            public int getMoney() {
                return money;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public int getTotal_money() {
                return total_money;
            }

            public void setTotal_money(int total_money) {
                this.total_money = total_money;
            }

            public int getWithdrawal_money() {
                return withdrawal_money;
            }

            public void setWithdrawal_money(int withdrawal_money) {
                this.withdrawal_money = withdrawal_money;
            }
        }
    }
}
