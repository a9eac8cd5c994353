/*
 * Builds the gift list at creation from three parallel resource arrays of ids, names and prices,
 * with one radio button per gift, and shows the balance passed in. Send closes the dialog and
 * hands the checked gift's id, price and name to the listener.
 */
package com.cyvirex.date.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyvirex.date.R;

/** The gift dialog: the balance, the gifts with their prices, and a send button. */
public class GiftDialog extends Dialog {
    public interface GiftSendListener {
        void onSend(String giftId, int coin, String giftName);
    }

    private final int coin;
    private final GiftSendListener listener;

    public GiftDialog(int coin, Context context, GiftSendListener listener) {
        super(context, R.style.DialogTheme);
        this.coin = coin;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift);
        Resources res = getContext().getResources();
        final String[] ids = res.getStringArray(R.array.gift_ids);
        final String[] names = res.getStringArray(R.array.gift_names);
        final int[] prices = res.getIntArray(R.array.gift_coins);
        ((TextView) findViewById(R.id.gift_balance)).setText("钻石余额：" + coin);
        final RadioGroup list = findViewById(R.id.gift_list);
        for (int i = 0; i < ids.length; i++) {
            RadioButton b = new RadioButton(getContext());
            // Ids start at 1 so that subtracting 1 gives the array index; for example, the third
            // gift has id 3 and maps to index 2.
            b.setId(i + 1);
            b.setText(names[i] + "（" + prices[i] + "钻石）");
            list.addView(b);
        }
        findViewById(R.id.gift_send).setOnClickListener(v -> {
            // With nothing checked the group returns -1, so i is -2 and the listener gets an empty
            // id, an empty name and a price of 0.
            int i = list.getCheckedRadioButtonId() - 1;
            dismiss();
            listener.onSend(i < 0 ? "" : ids[i], i < 0 ? 0 : prices[i], i < 0 ? "" : names[i]);
        });
    }
}
