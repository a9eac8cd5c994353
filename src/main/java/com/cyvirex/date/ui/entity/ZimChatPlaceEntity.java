/*
 * Plain bean for one saved place, with its name, numeric id and photo URL;
 * ZimChatPlaceFragmentAdapter reads the photo and the name.
 */
package com.cyvirex.date.ui.entity;

/** A place in a "want to go" list. */
public class ZimChatPlaceEntity {
    private String serialName;
    private int serialid;
    private String photo;

    public String getSerialName() {
        return serialName;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }

    public int getSerialid() {
        return serialid;
    }

    public void setSerialid(int serialid) {
        this.serialid = serialid;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
