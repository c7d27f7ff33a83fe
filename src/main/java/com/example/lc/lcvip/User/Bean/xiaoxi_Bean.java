/*
 * Holder for the message overview: data is a list of DataBean, one per message category, each with
 * an id, icon address, title, newest text and read flag.
 */
package com.example.lc.lcvip.User.Bean;

import java.util.List;

/**
 * Answer of /v2/message/list: the message categories; content is the newest message's text
 * ("" when none), read 0 while the category has unread messages.
 */
public class xiaoxi_Bean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The id that /v2/message/read takes to open a category, e.g. 1 for the likes.
         */
        private int message_id;
        private String icon_url;
        private String title;
        private String content;
        /**
         * An int, not a boolean: compare with 0, which marks a category that still has unread
         * messages, e.g. to show a badge.
         */
        private int read;

        public int getMessage_id() {
            return message_id;
        }

        public void setMessage_id(int message_id) {
            this.message_id = message_id;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getRead() {
            return read;
        }

        public void setRead(int read) {
            this.read = read;
        }
    }
}
