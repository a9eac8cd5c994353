package com.cyvirex.date.model.entity;

/** A row of the follow and fan lists; addNew marks the rows that are new since the last look. */
public class ZimCommonBean {
    private long userid;
    private String nickName;
    private String photo;
    private boolean addNew;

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

    public boolean isAddNew() {
        return addNew;
    }

    public void setAddNew(boolean addNew) {
        this.addNew = addNew;
    }
}
