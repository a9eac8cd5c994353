/*
 * Wraps the bean for one dynamic. Only the nested DataBean is Serializable, so it alone can travel
 * in an Intent or a Bundle.
 */
package com.cyvirex.date.ui.entity;

import java.io.Serializable;

/** A list of dynamics (posts). */
public class ZimDynamicListEntity {

    /** One dynamic: comma-separated photo and video URLs, text and "yyyy-MM-dd HH:mm:ss" time. */
    public static class DataBean implements Serializable {
        /**
         * One string holding several URLs, which must be split on commas before use.
         */
        private String photoUrl;
        private String content;
        /**
         * Kept as the formatted string and not parsed into a date.
         */
        private String createTime;

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
