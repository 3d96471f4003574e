/*
 * Lists the Rime schema ids a user can pick, shows each with a localized label, and highlights the
 * current schema with an accent background and white text. The list and the selected id are read
 * once in the constructor, and this class has no setter for either, so later schema changes appear
 * only in a new adapter. Tapping a row passes its schema id to the change callback. The adapter
 * does not move the highlight itself.
 */
package com.belvebex.trime.ime.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvebex.trime.R;
import com.belvebex.trime.core.Rime;
import com.sylero.wallet.core.utils.MmkvHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShowOptionsAdapter extends RecyclerView.Adapter<ShowOptionsAdapter.ViewHolder> {

    private List<String> schemaNames = new ArrayList<>(4);
    private String selectName;
    public OnChangedCallback<String> mOnChangedCallback;

    public ShowOptionsAdapter() {
        schemaNames.clear();
        schemaNames = getIncompleteSchemaIds();
        selectName = Rime.getSchemaId();
    }

    public void setOnChangedCallback(OnChangedCallback<String> callback) {
        mOnChangedCallback = callback;
    }

    @NonNull
    @Override
    public ShowOptionsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_options, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        String name = schemaNames.get(position);
        holder.tv_option.setText(getShowString(name, holder.itemView.getContext()));
        // If the selected id is null, Objects.equals matches no row, so nothing is highlighted.
        holder.tv_option.setBackgroundColor(ActivityCompat.getColor(holder.tv_option.getContext(), Objects.equals(name, selectName) ? R.color.colorAccentDark : R.color.transparent));
        holder.tv_option.setTextColor(ActivityCompat.getColor(holder.tv_option.getContext(), Objects.equals(name, selectName) ? R.color.white : R.color.color_black));
        // The schema id is captured at bind time and the listener is reattached on every bind, so
        // a recycled row reports the item it currently shows.
        holder.tv_option.setOnClickListener(view -> {
            if (mOnChangedCallback != null) {
                mOnChangedCallback.onChanged(name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return schemaNames == null ? 0 : schemaNames.size();
    }

    /** Schema ids with only one of the two pinyin layouts, chosen by the "clover_jiugong" setting. */
    public static ArrayList<String> getIncompleteSchemaIds() {
        Boolean clover_jiugong = MmkvHelper.getInstance().getBoolean("clover_jiugong", false);
        ArrayList<String> result = new ArrayList<>();
        String[] list = Rime.getSchemaIds();
        // The output keeps the order of Rime.getSchemaIds. For example, with the setting false,
        // [clover, clover_jiugong, easy_en] gives [clover, easy_en]; with it true, the same ids
        // give [clover_jiugong, easy_en]. Ids other than these two are always kept.
        for (String string : list) {
            if ("clover_jiugong".equals(string)) {
                if (clover_jiugong) {
                    result.add(string);
                }
            } else if ("clover".equals(string)) {
                if (!clover_jiugong) {
                    result.add(string);
                }
            } else {
                result.add(string);
            }
        }
        return result;
    }

    public String getShowString(String text, Context context) {
        // Both pinyin ids map to the same label, which works because getIncompleteSchemaIds keeps
        // only one of them. Any id not listed here gets an empty label.
        if (Objects.equals(text, "clover")) {
            return context.getString(R.string.keyboard_settings_ping);
        } else if (Objects.equals(text, "clover_jiugong")) {
            return context.getString(R.string.keyboard_settings_ping);
        } else if (Objects.equals(text, "easy_en")) {
            return context.getString(R.string.keyboard_settings_en);
        } else if (Objects.equals(text, "hangeul2set")) {
            return context.getString(R.string.keyboard_settings_han26);
        }
        return "";
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_option;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_option = itemView.findViewById(R.id.tv_option);
        }
    }
}
