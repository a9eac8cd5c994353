/*
 * Holds the user's profile and coin balance as plain fields. Every getter and setter passes its
 * value through unchanged, so nothing here checks a value or gives it a default.
 */
package com.cyvirex.date.model.entity;

/** The user's profile and balance from /api/user/info. */
public class ZimUserBean {
    /**
     * userid is a String here, while ZimCommonBean and the chat tables keep user ids as longs.
     */
    private String userid;
    private String nickName;
    private String photo;
    private String phone;
    /**
     * imei is a per-user copy, and AppStatus keeps a separate app-wide imei string.
     */
    private String imei;
    /**
     * coin is the balance as a whole number, and it is 0 if the reply omits it.
     */
    private int coin;
    /**
     * sex is free text, not an enum, so any value the reply sends is kept.
     */
    private String sex;
    /**
     * age, height and weight are ints that read 0 when absent, so a real 0 cannot be told apart
     * from unset.
     */
    private int age;
    private int height;
    private int weight;
    private String address;
    /**
     * label and emotionState are plain strings kept as the reply gives them.
     */
    private String label;
    private String emotionState;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getEmotionState() {
        return emotionState;
    }

    public void setEmotionState(String emotionState) {
        this.emotionState = emotionState;
    }
}
