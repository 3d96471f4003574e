package com.belvebex.trime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvebex.trime.R;

/**
 * Binding for layout_show_options: a RecyclerView of options and a cancel TextView under a
 * LinearLayout root.
 */
public final class LayoutShowOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvShowOptions;

  @NonNull
  public final TextView tvCancel;

  private LayoutShowOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvShowOptions, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.rvShowOptions = rvShowOptions;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShowOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShowOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_show_options, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShowOptionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // rv_show_options is checked before tv_cancel. If both are missing, only rv_show_options is
    // reported.
    missingId: {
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

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutShowOptionsBinding((LinearLayout) rootView, rvShowOptions, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
