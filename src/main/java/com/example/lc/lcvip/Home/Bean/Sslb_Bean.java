package com.example.lc.lcvip.Home.Bean;

import java.util.List;

/**
 * Reply of search/search_information (search results).
 */
public class Sslb_Bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int last_information_id;
        private List<InformationsBean> informations;

        public int getLast_information_id() {
            return last_information_id;
        }

        public void setLast_information_id(int last_information_id) {
            this.last_information_id = last_information_id;
        }

        public List<InformationsBean> getInformations() {
            return informations;
        }

        public void setInformations(List<InformationsBean> informations) {
            this.informations = informations;
        }

        public static class InformationsBean {
            private int information_id;
            private String title;
            private String url;
            private String source;
            private int view_count;
            private List<String> cover_images;

            public int getInformation_id() {
                return information_id;
            }

            public void setInformation_id(int information_id) {
                this.information_id = information_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public int getView_count() {
                return view_count;
            }

            public void setView_count(int view_count) {
                this.view_count = view_count;
            }

            public List<String> getCover_images() {
                return cover_images;
            }

            public void setCover_images(List<String> cover_images) {
                this.cover_images = cover_images;
            }
        }
    }
}
