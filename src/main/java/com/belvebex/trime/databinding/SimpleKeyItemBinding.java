/*
 * Binds the simple_key_item layout, which has the same shape as the fixed-key item: a LinearLayout
 * root and a simple_key TextView. inflate builds the tree and bind validates it before building
 * the holder.
 */
package com.belvebex.trime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvebex.trime.R;

public final class SimpleKeyItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Points at the root itself, not at a child.
   */
  @NonNull
  public final LinearLayout listitemLayout;

  @NonNull
  public final TextView simpleKey;

  private SimpleKeyItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout listitemLayout,
      @NonNull TextView simpleKey) {
    this.rootView = rootView;
    this.listitemLayout = listitemLayout;
    this.simpleKey = simpleKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleKeyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleKeyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps its layout params; the addView below runs
    // only if requested and then needs parent non-null.
    View root = inflater.inflate(R.layout.simple_key_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleKeyItemBinding bind(@NonNull View rootView) {
    // Cast before lookup: a non-LinearLayout root throws ClassCastException ahead of any
    // missing-id error.
    LinearLayout listitemLayout = (LinearLayout) rootView;

    int id = R.id.simple_key;
    TextView simpleKey = ViewBindings.findChildViewById(rootView, id);
    if (simpleKey == null) {
      // getResourceName yields a readable package:type/entry name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new SimpleKeyItemBinding((LinearLayout) rootView, listitemLayout, simpleKey);
  }
}
