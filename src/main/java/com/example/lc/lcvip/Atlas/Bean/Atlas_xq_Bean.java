/*
 * Holds the pictures of one set as a list of image and title pairs inside DataBean, with plain
 * getters and setters.
 */
package com.example.lc.lcvip.Atlas.Bean;

import java.util.List;

/**
 * Reply of information/get_picture_content (the pictures of one set).
 */
public class Atlas_xq_Bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when nothing has been set. The list is stored and returned as given, so its order
         * is whatever the setter received.
         */
        private List<PicturesBean> pictures;

        public List<PicturesBean> getPictures() {
            return pictures;
        }

        public void setPictures(List<PicturesBean> pictures) {
            this.pictures = pictures;
        }

        public static class PicturesBean {
            private String image;
            private String title;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
