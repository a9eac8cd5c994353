/*
 * Holds join requests as nested beans, each with a photo URL, a nickname and a sex code kept as a
 * string.
 */
package com.cyvirex.date.ui.entity;

/** Requests to join a family. */
public class FamilyRequestBean {

    /** One request; sex "0" is a man. */
    public static class DataDTO {
        private String photo;
        private String nickName;
        /**
         * A string code, not a number or boolean, so it is compared as text.
         */
        private String sex;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }
}
