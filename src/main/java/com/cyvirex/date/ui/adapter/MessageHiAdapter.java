/*
 * Shows a fixed list of three greeting strings, each row a TextView made in code, and passes the
 * tapped row's text to the Kotlin function set through setOnItemClickListener.
 */
package com.cyvirex.date.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The greetings offered in a chat that has no messages yet; tapping one sends it. */
public class MessageHiAdapter extends RecyclerView.Adapter<MessageHiAdapter.Holder> {
    private static final String[] HI = {"你好，很高兴认识你", "在吗？想和你聊聊", "看了你的资料，很喜欢你"};
    private Function1<String, Unit> onItemClick;

    public void setOnItemClickListener(Function1<String, Unit> onItemClick) {
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Padding is given in pixels, not dp.
        view.setPadding(24, 16, 24, 16);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.text.setText(HI[position]);
        // If no listener was set, the tap invokes null and throws NullPointerException; capturing
        // position is fine because HI never changes.
        holder.text.setOnClickListener(v -> onItemClick.invoke(HI[position]));
    }

    @Override
    public int getItemCount() {
        return HI.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView view) {
            super(view);
            text = view;
        }
    }
}
