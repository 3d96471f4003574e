/*
 * Binds the liquid_key_item_comment_right layout: inflate builds the view tree and passes its root
 * to bind, which looks up the comment and text TextViews by id and stores them with the root. A
 * root that is not a ConstraintLayout fails the cast with a ClassCastException, and a missing
 * child ends in a NullPointerException naming its id.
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

public final class LiquidKeyItemCommentRightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView comment;

  /**
   * Same object as rootView; bind casts the one root for both fields.
   */
  @NonNull
  public final ConstraintLayout listitemLayout;

  @NonNull
  public final TextView text;

  private LiquidKeyItemCommentRightBinding(@NonNull ConstraintLayout rootView,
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
  public static LiquidKeyItemCommentRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiquidKeyItemCommentRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView attaches on request, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.liquid_key_item_comment_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiquidKeyItemCommentRightBinding bind(@NonNull View rootView) {
    // On failure, id holds the first required view that was not found.
    int id;
    // Each break skips the return and falls to the throw below, where id still holds the lookup
    // that failed, turned into a readable name by getResourceName.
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

      return new LiquidKeyItemCommentRightBinding((ConstraintLayout) rootView, comment,
          listitemLayout, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
