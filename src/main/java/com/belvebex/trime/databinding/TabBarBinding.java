/*
 * Binds the tab_bar layout, whose root is the project's own ScrollView type holding a TabView with
 * id tabs. bind is called both from inflate and from SymbolInputLayoutBinding for an already
 * inflated tab_view subtree.
 */
package com.belvebex.trime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvebex.trime.R;
import com.belvebex.trime.ime.symbol.TabView;
import com.belvebex.trime.ime.text.ScrollView;

public final class TabBarBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final ScrollView tabRoot;

  @NonNull
  public final TabView tabs;

  private TabBarBinding(@NonNull ScrollView rootView, @NonNull ScrollView tabRoot,
      @NonNull TabView tabs) {
    this.rootView = rootView;
    this.tabRoot = tabRoot;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent gives layout params only; addView attaches on request.
    View root = inflater.inflate(R.layout.tab_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabBarBinding bind(@NonNull View rootView) {
    // A root of any other class fails this cast with ClassCastException before tabs is checked.
    ScrollView tabRoot = (ScrollView) rootView;

    int id = R.id.tabs;
    TabView tabs = ViewBindings.findChildViewById(rootView, id);
    // One required child, so the missing-id error is thrown inline with the resource name of tabs.
    if (tabs == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new TabBarBinding((ScrollView) rootView, tabRoot, tabs);
  }
}
