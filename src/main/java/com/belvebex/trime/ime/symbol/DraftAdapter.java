package com.belvebex.trime.ime.symbol;

import android.view.View;

/** Holder of the click listener that the keyboard's panel adapters share. */
public class DraftAdapter {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
