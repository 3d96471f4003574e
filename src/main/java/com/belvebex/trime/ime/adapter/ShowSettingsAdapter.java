/*
 * Builds the rows of the keyboard settings panel: a sound toggle, a vibration toggle, one row per
 * Rime schema id, and a clipboard toggle, in that order. Each row takes its label and icon from
 * its string key. Its check mark shows the stored preference for a toggle, or for a schema row
 * whether it is the current schema. On a click, the row key is put into the view tag before the
 * shared item click listener runs. The current schema is read once in the constructor.
 */
package com.belvebex.trime.ime.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvebex.trime.R;
import com.belvebex.trime.core.Rime;
import com.belvebex.trime.data.AppPrefs;
import com.belvebex.trime.ime.symbol.DraftAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ShowSettingsAdapter extends RecyclerView.Adapter<ShowSettingsAdapter.ViewHolder> {

    /**
     * Keys for the non-schema rows. They share one list with the schema ids, so a schema with the
     * same id would be treated as this toggle.
     */
    public static String soundVolume = "soundVolume";
    public static String vibration = "vibration";
    public static String clipboard = "clipboard";

    private List<String> datas = new ArrayList<>(7);
    private String schemaName;
    /**
     * This field has no default and setTextColor(int) unboxes it, so it must be set before any row
     * is bound.
     */
    private Integer textColor;


    public ShowSettingsAdapter() {
        datas.clear();
        datas.add(soundVolume);
        datas.add(vibration);
        // Schema rows sit between the two toggles and the clipboard row, in Rime's order. Unlike
        // ShowOptionsAdapter, no pinyin id is filtered out here.
        Collections.addAll(datas, Rime.getSchemaIds());
        schemaName = Rime.getSchemaId();
        datas.add(clipboard);
    }

    public void setTextColor(Integer textColor) {
        this.textColor = textColor;
    }

    public DraftAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(DraftAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_settings, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        String item = datas.get(position);
        holder.iv_choose.setVisibility(getVisibility(item));
        holder.tv_sound.setText(getShowString(item, holder.itemView.getContext()));
        holder.tv_sound.setTextColor(this.textColor);
        holder.iv_image.setImageDrawable(getShowImage(item, holder.itemView.getContext()));
        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                // The tag is set only when a listener exists, just before the call. The listener
                // reads it to learn the row key, for example "vibration" or a schema id such as
                // "easy_en".
                view.setTag(item);
                mOnItemClickListener.onItemClick(view, holder.getAbsoluteAdapterPosition());
            }
        });
    }

    /**
     * Toggle rows read their preference on every bind, so notifying a change after a toggle shows
     * the new state. INVISIBLE keeps the mark's space in the layout.
     */
    public int getVisibility(String text) {
        if (Objects.equals(text, soundVolume)) {
            return AppPrefs.defaultInstance().getKeyboard().getSoundEnabled() ? View.VISIBLE : View.INVISIBLE;
        }
        if (Objects.equals(text, vibration)) {
            return AppPrefs.defaultInstance().getKeyboard().getVibrationEnabled() ? View.VISIBLE : View.INVISIBLE;
        }
        if (Objects.equals(text, clipboard)) {
            return AppPrefs.defaultInstance().getShared().getBoolean("clip_board_open", false) ? View.VISIBLE : View.INVISIBLE;
        }
        // Any other key is treated as a schema id and is checked only when it equals the schema
        // read in the constructor.
        return Objects.equals(text, schemaName) ? View.VISIBLE : View.INVISIBLE;
    }

    /**
     * Unknown keys, such as schema ids not listed here, get an empty label. getShowImage returns
     * null for the same keys, which leaves the icon empty.
     */
    public static String getShowString(String text, Context context) {
        if (Objects.equals(text, soundVolume)) {
            return context.getString(R.string.keyboard__key_sound_title);
        } else if (Objects.equals(text, vibration)) {
            return context.getString(R.string.keyboard__key_vibration_title);
        } else if (Objects.equals(text, "clover")) {
            return context.getString(R.string.keyboard_settings_ping26);
        } else if (Objects.equals(text, "clover_jiugong")) {
            return context.getString(R.string.keyboard_settings_ping9);
        } else if (Objects.equals(text, "easy_en")) {
            return context.getString(R.string.keyboard_settings_en26);
        } else if (Objects.equals(text, "hangeul2set")) {
            return context.getString(R.string.keyboard_settings_han26);
        } else if (Objects.equals(text, clipboard)) {
            return context.getString(R.string.keyboard_settings_clipboard);
        }
        return "";
    }

    public Drawable getShowImage(String text, Context context) {
        if (Objects.equals(text, soundVolume)) {
            return ContextCompat.getDrawable(context, R.mipmap.sound);
        } else if (Objects.equals(text, vibration)) {
            return ContextCompat.getDrawable(context, R.mipmap.vibration);
        } else if (Objects.equals(text, "clover")) {
            return ContextCompat.getDrawable(context, R.mipmap.keyboard_settings_ping26);
        } else if (Objects.equals(text, "clover_jiugong")) {
            return ContextCompat.getDrawable(context, R.mipmap.keyboard_settings_ping9);
        } else if (Objects.equals(text, "easy_en")) {
            return ContextCompat.getDrawable(context, R.mipmap.keyboard_settings_en26);
        } else if (Objects.equals(text, "hangeul2set")) {
            return ContextCompat.getDrawable(context, R.mipmap.keyboard_settings_han26);
        } else if (Objects.equals(text, clipboard)) {
            return ContextCompat.getDrawable(context, R.mipmap.keyboard_settings_clipboard);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_sound;
        private ImageView iv_image, iv_choose;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_sound = itemView.findViewById(R.id.tv_sound);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_choose = itemView.findViewById(R.id.iv_choose);
        }
    }
}
