/*
 * Holds the user answer in two parts under DataBean. UserBean has the avatar, nickname and sex.
 * AccountBean has the Alipay binding, invitation code, level and telephone. Each getter returns
 * its field unchanged and each setter replaces it, so a missing part is simply null.
 */
package com.example.lc.lcvip.User.Bean;

/**
 * Answer of /user/get_user: the user's profile (data.user) and account (data.account).
 * alipay_name and alipay_openid stay null while no Alipay account is bound.
 */
public class User_Bean {

    /**
     * The answer's status; it stays 0, the default, when unset.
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
         * Either part may be null on its own, so read getUser and getAccount separately rather
         * than assuming both are present.
         */
        private UserBean user;
        private AccountBean account;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public AccountBean getAccount() {
            return account;
        }

        public void setAccount(AccountBean account) {
            this.account = account;
        }

        public static class UserBean {

            private String avatar;
            private String nickname;
            /**
             * An int code; this class maps it to no label, and 0 is also the default when unset.
             */
            private int sex;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }
        }

        public static class AccountBean {

            /**
             * Both Alipay fields are plain strings with no format checked here, so test for null
             * before displaying them.
             */
            private String alipay_name;
            private String alipay_openid;
            /**
             * Held as an int, so the code is numeric and shows no leading zeros when printed.
             */
            private int invitation_code;
            private int level;
            /**
             * A string, so a leading plus sign or zero is kept as sent; nothing here checks its
             * format.
             */
            private String telephone;

            public String getAlipay_name() {
                return alipay_name;
            }

            public void setAlipay_name(String alipay_name) {
                this.alipay_name = alipay_name;
            }

            public String getAlipay_openid() {
                return alipay_openid;
            }

            public void setAlipay_openid(String alipay_openid) {
                this.alipay_openid = alipay_openid;
            }

            public int getInvitation_code() {
                return invitation_code;
            }

            public void setInvitation_code(int invitation_code) {
                this.invitation_code = invitation_code;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }
        }
    }
}
