/*
 * Binds the liquid_key_item_comment_top layout, which has the same ids and view types as the
 * comment-right item. inflate creates the tree and gives its root to bind; bind finds comment and
 * text by id, requires the root to be a ConstraintLayout, and throws a NullPointerException naming
 * the first id it cannot find.
 */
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

public final class LiquidKeyItemCommentTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView comment;

  /**
   * Refers to the root view itself, not to a child.
   */
  @NonNull
  public final ConstraintLayout listitemLayout;

  @NonNull
  public final TextView text;

  private LiquidKeyItemCommentTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView comment, @NonNull ConstraintLayout listitemLayout, @NonNull TextView text) {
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
  public static LiquidKeyItemCommentTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiquidKeyItemCommentTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps parent-derived layout params; the manual
    // addView runs only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.liquid_key_item_comment_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiquidKeyItemCommentTopBinding bind(@NonNull View rootView) {
    // On failure, id holds the first required view that was not found.
    int id;
    missingId: {
      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      ConstraintLayout listitemLayout = (ConstraintLayout) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new LiquidKeyItemCommentTopBinding((ConstraintLayout) rootView, comment, listitemLayout,
          text);
    }
    // Reached only by break, so id names the view that was not found; a missing comment is
    // reported before text is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
