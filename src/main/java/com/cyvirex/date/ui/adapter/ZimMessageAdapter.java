/*
 * Binds chat messages to rows of one layout. The word type picks either a fixed media label or the
 * text parsed from the message's JSON body, and together with the sender id it sets the row's
 * alignment. A message marked as failed shows a resend mark, and a click on it passes the bean and
 * its current position to the listener. A non-null tip is shown and a null one is hidden.
 */
package com.cyvirex.date.ui.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cyvirex.date.R;
import com.cyvirex.date.model.entity.ZimMessageBean;
import com.cyvirex.date.ui.entity.message.ZimMsgRuleRecord;
import com.cyvirex.date.utils.UserUtils;

import java.util.List;

/** The chat messages: own ones on the right, a failed one with its resend mark and notice. */
public class ZimMessageAdapter extends RecyclerView.Adapter<ZimMessageAdapter.Holder> {
    public interface OnResendListener {
        void onResend(ZimMessageBean bean, int position);
    }

    /**
     * Indexed by word type: types 1 to 3 get a fixed label, while 0 and 4 have none and show the
     * JSON content.
     */
    private static final String[] LABELS = {null, "[图片]", "[语音]", "[视频]", null};
    private final List<ZimMessageBean> data;
    private final OnResendListener listener;

    public ZimMessageAdapter(List<ZimMessageBean> data, OnResendListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ZimMessageBean bean = data.get(position);
        // Example: type 2 reads LABELS[2], while type 7 lies past the array, yields null and falls
        // back to the JSON content. Type 4 rows are then centred whatever the sender.
        String label = bean.getWordType() < LABELS.length ? LABELS[bean.getWordType()] : null;
        holder.content.setText(label != null ? label : JSON.parseObject(bean.getMessage(), ZimMsgRuleRecord.class).getContent());
        ((LinearLayout) holder.itemView).setGravity(bean.getWordType() == 4 ? Gravity.CENTER
                : bean.getSenderId() == UserUtils.userId ? Gravity.END : Gravity.START);
        holder.resend.setVisibility(bean.getSendPeerFailNeedResend() ? View.VISIBLE : View.GONE);
        // The position is read at click time, so a row shifted by later inserts or removals
        // reports where it is now.
        holder.resend.setOnClickListener(v -> listener.onResend(bean, holder.getAdapterPosition()));
        holder.tip.setVisibility(bean.getTip() == null ? View.GONE : View.VISIBLE);
        holder.tip.setText(bean.getTip());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView content;
        final View resend;
        final TextView tip;

        Holder(View view) {
            super(view);
            content = view.findViewById(R.id.message_item_content);
            resend = view.findViewById(R.id.message_item_resend);
            tip = view.findViewById(R.id.message_item_tip);
        }
    }
}
