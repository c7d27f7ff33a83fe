/*
 * Holder for one page of reading history: DataBean carries last_record_id and a list of
 * RecordsBean, each pairing view_on with an InformationBean describing the article, which also
 * holds two list-only flags. tsjl_Bean and wdsc_Bean extend this class and reuse these nested
 * types, so changing any field here changes the push record and favourite answers as well.
 */
package com.example.lc.lcvip.User.Bean;

import java.util.List;

/**
 * Answer of /record/view: one page of the reading history, newest first.
 * xianshi (edit mode shown) and cb_gov (row checked) are kept by the list, not sent by the server.
 */
public class ydls_Bean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int last_record_id;
        /**
         * Null until set; check before iterating or appending.
         */
        private List<RecordsBean> records;

        public int getLast_record_id() {
            return last_record_id;
        }

        public void setLast_record_id(int last_record_id) {
            this.last_record_id = last_record_id;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean {

            private int view_on;
            /**
             * Null until set, so check getInformation() before reading the article fields.
             */
            private InformationBean information;

            public int getView_on() {
                return view_on;
            }

            public void setView_on(int view_on) {
                this.view_on = view_on;
            }

            public InformationBean getInformation() {
                return information;
            }

            public void setInformation(InformationBean information) {
                this.information = information;
            }

            public static class InformationBean {

                private int information_id;
                private String title;
                private String source;
                private int view_count;
                private String url;
                private String channel_name;
                /**
                 * May be null or hold any number of addresses, so check size before reading an
                 * index; get(0) on an empty list throws IndexOutOfBoundsException.
                 */
                private List<String> cover_images;
                /**
                 * Both flags start false on every new object, so a freshly loaded page shows edit
                 * mode off and no row checked until the list sets them.
                 */
                private boolean xianshi;
                private boolean cb_gov;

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

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getChannel_name() {
                    return channel_name;
                }

                public void setChannel_name(String channel_name) {
                    this.channel_name = channel_name;
                }

                public List<String> getCover_images() {
                    return cover_images;
                }

                public void setCover_images(List<String> cover_images) {
                    this.cover_images = cover_images;
                }

                /**
                 * Kept on each row, not on the list, so edit mode must be set on every row,
                 * including rows appended later, which start false.
                 */
                public boolean isXianshi() {
                    return xianshi;
                }

                public void setXianshi(boolean xianshi) {
                    this.xianshi = xianshi;
                }

                /**
                 * The selection lives only in this flag, so a reload that replaces the rows drops
                 * it.
                 */
                public boolean isCb_gov() {
                    return cb_gov;
                }

                public void setCb_gov(boolean cb_gov) {
                    this.cb_gov = cb_gov;
                }
            }
        }
    }
}
