package com.belvebex.trime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvebex.trime.R;

/**
 * Binding for liquid_key_item. listitemLayout and the root are the same ConstraintLayout object.
 */
public final class LiquidKeyItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView comment;

  @NonNull
  public final ConstraintLayout listitemLayout;

  @NonNull
  public final TextView text;

  private LiquidKeyItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView comment,
      @NonNull ConstraintLayout listitemLayout, @NonNull TextView text) {
    this.rootView = rootView;
    this.comment = comment;
    this.listitemLayout = listitemLayout;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiquidKeyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiquidKeyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.liquid_key_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiquidKeyItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      // This is the root itself, not a child, so it needs no lookup and cannot fail.
      // findChildViewById would not search the root's own ID anyway.
      ConstraintLayout listitemLayout = (ConstraintLayout) rootView;

      // id still held comment's ID until here, but that lookup succeeded, so a later break reports
      // text.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LiquidKeyItemBinding((ConstraintLayout) rootView, comment, listitemLayout, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
