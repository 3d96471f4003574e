/*
 * RecyclerView adapter that shows a list of strings as text rows in one configurable color and
 * reports row clicks by adapter position. setPingyin replaces the list, redraws every row and
 * tells the change callback whether the new list is empty. A null list shows no rows.
 */
package com.belvebex.trime.ime.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvebex.trime.R;
import com.belvebex.trime.ime.symbol.DraftAdapter;

import java.util.List;

public class ScreeningAdapter extends RecyclerView.Adapter<ScreeningAdapter.ViewHolder> {

    private List<String> pingyin;
    /**
     * Applied to every row in onBindViewHolder; it stays white until setTextColor is called.
     */
    private Integer textColor = Color.WHITE;
    private OnChangedCallback<Boolean> mOnChangedCallback;

    public void setTextColor(Integer textColor) {
        this.textColor = textColor;
    }

    public void setOnChangedCallback(OnChangedCallback<Boolean> callback) {
        mOnChangedCallback = callback;
    }

    public void setPingyin(List<String> items) {
        this.pingyin = items;
        notifyDataSetChanged();
        // When a callback is set, items must be non-null because isEmpty is called on it. The
        // callback receives true for an empty list and false otherwise.
        if (mOnChangedCallback != null)
            mOnChangedCallback.onChanged(items.isEmpty());
    }

    public List<String> getPingyin() {
        return this.pingyin;
    }

    public DraftAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(DraftAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_screening, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_option.setTextColor(textColor);
        holder.tv_option.setText(pingyin.get(position));
        holder.tv_option.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                // The position is read when the click happens rather than captured at bind time,
                // so it stays correct after items move.
                mOnItemClickListener.onItemClick(view, holder.getAbsoluteAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return pingyin == null ? 0 : pingyin.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_option;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_option = itemView.findViewById(R.id.tv_option);
        }
    }
}
