package com.cyvirex.date.ui.entity;

/** A coin balance as the backend returns it. */
public class SendCoinEntity {
    private int coin;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
