/*
 * Plain bean for one peer, with a numeric user id, a nickname, a photo URL and an intimacy value.
 */
package com.cyvirex.date.ui.entity;

/** A peer in the intimacy grid. */
public class ZimIntimacyBean {
    /**
     * A long, unlike the string ids used in other beans.
     */
    private long userid;
    private String nickName;
    private String photo;
    /**
     * Held as a string, so any numeric sorting or arithmetic needs parsing first.
     */
    private String intimacy;

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(String intimacy) {
        this.intimacy = intimacy;
    }
}
