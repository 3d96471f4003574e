/*
 * Binds the simple_key_fix_item layout: a LinearLayout root with one TextView, simple_key. inflate
 * creates the tree and bind returns a holder whose listitemLayout is the root itself.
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

public final class SimpleKeyFixItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final LinearLayout listitemLayout;

  @NonNull
  public final TextView simpleKey;

  private SimpleKeyFixItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listitemLayout, @NonNull TextView simpleKey) {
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
  public static SimpleKeyFixItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleKeyFixItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only; addView attaches when asked, requiring a non-null
    // parent.
    View root = inflater.inflate(R.layout.simple_key_fix_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleKeyFixItemBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root that is not a LinearLayout fails with ClassCastException
    // before simple_key is looked up.
    LinearLayout listitemLayout = (LinearLayout) rootView;

    int id = R.id.simple_key;
    TextView simpleKey = ViewBindings.findChildViewById(rootView, id);
    // With only one required child there is no labeled block; the missing id is named directly in
    // the NullPointerException message.
    if (simpleKey == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new SimpleKeyFixItemBinding((LinearLayout) rootView, listitemLayout, simpleKey);
  }
}
