/*
 * Holds one page of support-chat messages as a list of DataBean entries, which ZimKefuAdapter
 * binds to rows.
 */
package com.cyvirex.date.ui.entity;

import java.util.List;

/** A page of the support chat. */
public class ZimKefuMsg {
    /**
     * Null until set, for example when a page carries no data.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One support-chat message; sendFrom is "user" or "kefu". */
    public static class DataBean {
        private String photo;
        private String content;
        private String sendFrom;

        /**
         * The empty constructor lets the bean be built blank and then filled through setters.
         */
        public DataBean() {
        }

        /**
         * Builds a message locally. Passing "user" as sendFrom makes ZimKefuAdapter show it on the
         * right with the user's avatar instead of this photo.
         */
        public DataBean(String photo, String content, String sendFrom) {
            this.photo = photo;
            this.content = content;
            this.sendFrom = sendFrom;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSendFrom() {
            return sendFrom;
        }

        public void setSendFrom(String sendFrom) {
            this.sendFrom = sendFrom;
        }
    }
}
