/*
 * Holds a friend-list response: a code and message wrapping a data block that carries the id of
 * the last friend returned and the friends themselves. Each FriendsBean pairs a nested UserBean
 * profile and an EarningsBean of four integer income figures with invite details and timestamps.
 * The classes only store values through getters and setters and do no parsing, checking or
 * conversion. Dates therefore stay as strings and amounts as whole numbers.
 */
package com.example.lc.lcvip.User.Bean;

import java.util.List;

public class wdhy_Bean {
    /**
     * code : 0
     * message : 成功
     */

    private int code;
    private String message;
    /**
     * Null until set, as are friends and every nested object, so readers walking data, friends,
     * user or earnings need a null check at each step.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * last_friend_id : 48
         */

        private int last_friend_id;
        /**
         * The setter stores the given list reference, so later changes to that list show through
         * the getter, and the bean never sorts it.
         */
        private List<FriendsBean> friends;

        public int getLast_friend_id() {
            return last_friend_id;
        }

        public void setLast_friend_id(int last_friend_id) {
            this.last_friend_id = last_friend_id;
        }

        public List<FriendsBean> getFriends() {
            return friends;
        }

        public void setFriends(List<FriendsBean> friends) {
            this.friends = friends;
        }

        public static class FriendsBean {
            /**
             * earnings : {"contribu_income":0,"week_income":0,"current_income":0,"expected_income":10}
             * promote_threshold : 10
             * invited_at : 2018-02-05 12:00:05
             * joined_at : 2018-02-05 12:00:05
             * wake_up_value : 18
             */

            private UserBean user;
            /**
             * Nested income figures for this friend; all four are int, so a fractional amount
             * cannot be held.
             */
            private EarningsBean earnings;
            /**
             * Kept as a String, so leading zeros or a plus sign survive, unlike the int fields
             * around it.
             */
            private String telephone;
            private int promote_threshold;
            /**
             * invite_id has no sample in the comment above and reads as 0 when never set.
             */
            private int invite_id;
            /**
             * Both timestamps stay as text in the yyyy-MM-dd HH:mm:ss shape the sample shows, so
             * callers must parse them before comparing.
             */
            private String invited_at;
            private String joined_at;
            /**
             * Stored independently of promote_threshold; no method here compares the two, though
             * the sample has 18 against 10.
             */
            private int wake_up_value;

            public int getInvite_id() {
                return invite_id;
            }

            public void setInvite_id(int invite_id) {
                this.invite_id = invite_id;
            }

            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            public EarningsBean getEarnings() {
                return earnings;
            }

            public void setEarnings(EarningsBean earnings) {
                this.earnings = earnings;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public int getPromote_threshold() {
                return promote_threshold;
            }

            public void setPromote_threshold(int promote_threshold) {
                this.promote_threshold = promote_threshold;
            }

            public String getInvited_at() {
                return invited_at;
            }

            public void setInvited_at(String invited_at) {
                this.invited_at = invited_at;
            }

            public String getJoined_at() {
                return joined_at;
            }

            public void setJoined_at(String joined_at) {
                this.joined_at = joined_at;
            }

            public int getWake_up_value() {
                return wake_up_value;
            }

            public void setWake_up_value(int wake_up_value) {
                this.wake_up_value = wake_up_value;
            }

            public static class UserBean {
                /**
                 * sex : 1
                 * last_login_on : 2018-03-21 16:54:22
                 * last_out_on : 2018-03-14 12:08:42
                 */

                private int user_id;
                private String nickname;
                private String avatar;
                /**
                 * sex is an int code; the sample shows 1, and no mapping to a meaning lives in
                 * this class.
                 */
                private int sex;
                /**
                 * Stored as an int, so a code containing letters or leading zeros could not be
                 * held in it.
                 */
                private int invite_code;
                /**
                 * Login and logout times are separate strings and need not be in order; the sample
                 * has the logout earlier than the last login.
                 */
                private String last_login_on;
                private String last_out_on;

                public int getUser_id() {
                    return user_id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public int getSex() {
                    return sex;
                }

                public void setSex(int sex) {
                    this.sex = sex;
                }

                public int getInvite_code() {
                    return invite_code;
                }

                public void setInvite_code(int invite_code) {
                    this.invite_code = invite_code;
                }

                public String getLast_login_on() {
                    return last_login_on;
                }

                public void setLast_login_on(String last_login_on) {
                    this.last_login_on = last_login_on;
                }

                public String getLast_out_on() {
                    return last_out_on;
                }

                public void setLast_out_on(String last_out_on) {
                    this.last_out_on = last_out_on;
                }
            }

            public static class EarningsBean {
                /**
                 * contribu_income : 0
                 * week_income : 0
                 * current_income : 0
                 * expected_income : 10
                 */

                private int contribu_income;
                /**
                 * Like contribu_income, these read as 0 when never set, the same as a true zero
                 * amount.
                 */
                private int week_income;
                private int current_income;
                private int expected_income;

                public int getContribu_income() {
                    return contribu_income;
                }

                public void setContribu_income(int contribu_income) {
                    this.contribu_income = contribu_income;
                }

                public int getWeek_income() {
                    return week_income;
                }

                public void setWeek_income(int week_income) {
                    this.week_income = week_income;
                }

                public int getCurrent_income() {
                    return current_income;
                }

                public void setCurrent_income(int current_income) {
                    this.current_income = current_income;
                }

                public int getExpected_income() {
                    return expected_income;
                }

                public void setExpected_income(int expected_income) {
                    this.expected_income = expected_income;
                }
            }
        }
    }
}
