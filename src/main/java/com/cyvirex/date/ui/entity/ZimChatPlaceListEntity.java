/*
 * Plain bean for one catalogue place, with an item id, name, photo URL and count, exposed through
 * getters and setters.
 */
package com.cyvirex.date.ui.entity;

import java.io.Serializable;

/** A place of the catalogue (/api/item/list); placeNum is how many want to go there. */
public class ZimChatPlaceListEntity implements Serializable {
    /**
     * Being Serializable lets a whole entry be put into an Intent extra or a Bundle.
     */
    private int itemid;
    private String serialName;
    private String photo;
    /**
     * A plain int count, which is 0 when never set.
     */
    private int placeNum;

    public int getItemid() {
        return itemid;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public String getSerialName() {
        return serialName;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getPlaceNum() {
        return placeNum;
    }

    public void setPlaceNum(int placeNum) {
        this.placeNum = placeNum;
    }
}
