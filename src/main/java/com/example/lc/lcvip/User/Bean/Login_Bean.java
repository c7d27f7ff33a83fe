/*
 * Holds the login answer as a code plus a DataBean carrying the token string, with plain getters
 * and setters.
 */
package com.example.lc.lcvip.User.Bean;

/**
 * Answer of the login request: code 0 and data.token, the user's login token.
 */
public class Login_Bean {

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
         * Null when the answer has no data or no token, so check it before storing it.
         */
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
