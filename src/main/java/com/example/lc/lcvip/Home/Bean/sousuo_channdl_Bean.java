/*
 * Holds the hot keyword reply: a status code and a DataBean with the keyword strings.
 */
package com.example.lc.lcvip.Home.Bean;

import java.util.List;

/**
 * Reply of search/list_hot_keywords (hot search keywords).
 */
public class sousuo_channdl_Bean {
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
         * A list of this type is what Channel_sou_Adapter takes, one keyword per cell. It is null
         * when never set.
         */
        private List<String> keywords;

        public List<String> getKeywords() {
            return keywords;
        }

        public void setKeywords(List<String> keywords) {
            this.keywords = keywords;
        }
    }
}
