/*
 * Binds the ll_show_options layout, whose FrameLayout root holds a RecyclerView (rv_show_options)
 * and a TextView (tv_cancel). inflate produces the tree and bind resolves both children by id,
 * failing with a NullPointerException that names the missing id; the root is cast to FrameLayout,
 * so another root type throws ClassCastException. MainInputLayoutBinding looks up views with these
 * same three ids.
 */
package com.belvebex.trime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvebex.trime.R;

public final class LlShowOptionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same instance as rootView; bind casts the root for it.
   */
  @NonNull
  public final FrameLayout llShowOptions;

  @NonNull
  public final RecyclerView rvShowOptions;

  @NonNull
  public final TextView tvCancel;

  private LlShowOptionsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout llShowOptions,
      @NonNull RecyclerView rvShowOptions, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.llShowOptions = llShowOptions;
    this.rvShowOptions = rvShowOptions;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LlShowOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LlShowOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching is left to addView below, which needs parent
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ll_show_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LlShowOptionsBinding bind(@NonNull View rootView) {
    // On failure, id holds the first required view that was not found.
    int id;
    missingId: {
      // The root cast runs before any lookup, so a wrong root type fails before a missing child is
      // reported.
      FrameLayout llShowOptions = (FrameLayout) rootView;

      id = R.id.rv_show_options;
      RecyclerView rvShowOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvShowOptions == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      return new LlShowOptionsBinding((FrameLayout) rootView, llShowOptions, rvShowOptions,
          tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
