/*
 * Nested data holders for a family's detail: DataDTO only encloses the member type, and each
 * member carries an avatar URL, a nickname and a role string, filled through plain getters and
 * setters.
 */
package com.cyvirex.date.ui.entity;

/** A family (group) and its members. */
public class FamilyDetailBean {

    public static class DataDTO {

        /** A member; role is CHIEF, DEPUTY_CHIEF or another role. */
        public static class FamilyUserDTOsDTO {
            private String memberAvatar;
            private String nickName;
            /**
             * Compared as a string; no check here limits it to the named values.
             */
            private String role;

            public String getMemberAvatar() {
                return memberAvatar;
            }

            public void setMemberAvatar(String memberAvatar) {
                this.memberAvatar = memberAvatar;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getRole() {
                return role;
            }

            public void setRole(String role) {
                this.role = role;
            }
        }
    }
}
