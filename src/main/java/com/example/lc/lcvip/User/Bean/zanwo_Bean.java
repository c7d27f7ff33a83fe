package com.example.lc.lcvip.User.Bean;

import java.util.List;

/**
 * Answer of /v2/message/read for the likes (message_id 1), newest first; created_at in seconds.
 */
public class zanwo_Bean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<MessageBean> message;

        public List<MessageBean> getMessage() {
            return message;
        }

        public void setMessage(List<MessageBean> message) {
            this.message = message;
        }

        public static class MessageBean {

            private long created_at;
            private String title;
            private String main_content;
            private String subtitle;

            public long getCreated_at() {
                return created_at;
            }

            public void setCreated_at(long created_at) {
                this.created_at = created_at;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getMain_content() {
                return main_content;
            }

            public void setMain_content(String main_content) {
                this.main_content = main_content;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }
        }
    }
}
