package com.cyvirex.date.message.event;

/** Posted with the phone number that sign-in continues with. */
public class LoginPhoneEvent {
    private final String phone;

    public LoginPhoneEvent(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
