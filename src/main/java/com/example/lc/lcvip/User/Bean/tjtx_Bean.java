package com.example.lc.lcvip.User.Bean;

/**
 * Answer of /asset/withdraw: code 0 done, 3002 the one-yuan option needs a 7-day check-in streak,
 * any other code refused with message.
 */
public class tjtx_Bean {

    private int code;
    private String message;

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
}
