package com.example.lc.lcvip.Home.Bean;

/**
 * Reply of search/search_information (search results): a page shaped like the channel lists'
 * (Home_Bean), whose InformationsBean it shares, plus the id the next page starts after.
 */
public class Sslb_Bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends Home_Bean.DataBean {
        private int last_information_id;

        public int getLast_information_id() {
            return last_information_id;
        }

        public void setLast_information_id(int last_information_id) {
            this.last_information_id = last_information_id;
        }
    }
}
