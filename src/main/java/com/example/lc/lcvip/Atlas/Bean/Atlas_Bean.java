/*
 * Holds one page of picture sets. DataBean carries two counters from the reply and the list of
 * sets, each with an id, a title and its cover image URLs. Each getter returns its field as is and
 * each setter replaces it, so an absent key leaves an int at 0 and an object at null.
 */
package com.example.lc.lcvip.Atlas.Bean;

import java.util.List;

/**
 * Reply of information/dropdownlist with type=2 (picture sets).
 */
public class Atlas_Bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept exactly as the reply reports it; nothing in this class reads or updates it.
         */
        private int max_information_id;
        private int refreshtime;
        private List<InformationsBean> informations;

        public int getMax_information_id() {
            return max_information_id;
        }

        public void setMax_information_id(int max_information_id) {
            this.max_information_id = max_information_id;
        }

        public int getRefreshtime() {
            return refreshtime;
        }

        public void setRefreshtime(int refreshtime) {
            this.refreshtime = refreshtime;
        }

        public List<InformationsBean> getInformations() {
            return informations;
        }

        public void setInformations(List<InformationsBean> informations) {
            this.informations = informations;
        }

        /**
         * Narrower than the channel entry in Home_Bean: it has no url, source or view count, only
         * an id, a title and the covers.
         */
        public static class InformationsBean {
            private int information_id;
            private String title;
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

            public List<String> getCover_images() {
                return cover_images;
            }

            public void setCover_images(List<String> cover_images) {
                this.cover_images = cover_images;
            }
        }
    }
}
