/*
 * Holds the user-centre answer: DataBean pairs a CheckInBean flag with a list of UserCenterBean
 * entries, each carrying a center_id.
 */
package com.example.lc.lcvip.User.Bean;

import java.util.List;

/**
 * Answer of /v2/user/center_list: today's check-in state and the user-centre entries
 * (center_id, value); value "0" marks an entry with something new.
 */
public class User_libiao_Bean {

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
         * Null when the answer has no check_in object, so guard against that before reading the
         * flag.
         */
        private CheckInBean check_in;
        /**
         * Null when absent. The getter returns the same list object it was set with.
         */
        private List<UserCenterBean> userCenter;

        public CheckInBean getCheck_in() {
            return check_in;
        }

        public void setCheck_in(CheckInBean check_in) {
            this.check_in = check_in;
        }

        public List<UserCenterBean> getUserCenter() {
            return userCenter;
        }

        public void setUserCenter(List<UserCenterBean> userCenter) {
            this.userCenter = userCenter;
        }

        public static class CheckInBean {

            /**
             * False both when check-in is not allowed and when the key is missing, since false is
             * the default.
             */
            private boolean allow_check_in;

            public boolean isAllow_check_in() {
                return allow_check_in;
            }

            public void setAllow_check_in(boolean allow_check_in) {
                this.allow_check_in = allow_check_in;
            }
        }

        public static class UserCenterBean {

            private int center_id;
            /**
             * A string, so test it with "0".equals(value), which is false for null, rather than
             * parsing it as a number.
             */
            private String value;

            public int getCenter_id() {
                return center_id;
            }

            public void setCenter_id(int center_id) {
                this.center_id = center_id;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
