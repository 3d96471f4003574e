/*
 * View binding for a layout whose root view is itself a Toolbar, so the root and the toolbar field
 * hold the same object. Both inflate overloads inflate without attaching, add the view to the
 * parent only when asked, and then pass it to bind, which casts it.
 */
package com.belvebex.trime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.belvebex.trime.R;

import java.util.Objects;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull public final Toolbar toolbar;

  private ToolbarBinding(
      @NonNull Toolbar rootView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root rather than the parent, so bind
    // always receives the toolbar. When attachToParent is true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // The layout's root view is the toolbar itself
    Toolbar toolbar = (Toolbar) rootView;

    return new ToolbarBinding(toolbar, toolbar);
  }
}
