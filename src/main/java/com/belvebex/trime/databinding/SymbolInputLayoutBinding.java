/*
 * Binds the symbol_input_layout tree: a LinearLayout root holding a RecyclerView with id
 * liquid_keyboard_view and a tab_view subtree that is bound by TabBarBinding. inflate builds the
 * tree and bind resolves both, nesting the tab bar binding, so one call also gives access to the
 * tab bar's fields. A missing id ends in a NullPointerException naming it.
 */
package com.belvebex.trime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvebex.trime.R;

public final class SymbolInputLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView liquidKeyboardView;

  @NonNull
  public final LinearLayout symbolInput;

  /**
   * Nested binding: its tabRoot is the view found under tab_view and its tabs field is the TabView
   * inside it.
   */
  @NonNull
  public final TabBarBinding tabView;

  private SymbolInputLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView liquidKeyboardView, @NonNull LinearLayout symbolInput,
      @NonNull TabBarBinding tabView) {
    this.rootView = rootView;
    this.liquidKeyboardView = liquidKeyboardView;
    this.symbolInput = symbolInput;
    this.tabView = tabView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SymbolInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SymbolInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachment is left to addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.symbol_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SymbolInputLayoutBinding bind(@NonNull View rootView) {
    // On failure, id holds the first required view that was not found.
    int id;
    missingId: {
      id = R.id.liquid_keyboard_view;
      RecyclerView liquidKeyboardView = ViewBindings.findChildViewById(rootView, id);
      if (liquidKeyboardView == null) {
        break missingId;
      }

      LinearLayout symbolInput = (LinearLayout) rootView;

      id = R.id.tab_view;
      View tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }
      // TabBarBinding.bind casts this view to the project's ScrollView and looks up tabs inside
      // it, so its own failures surface from here.
      TabBarBinding tabViewBinding = TabBarBinding.bind(tabView);

      return new SymbolInputLayoutBinding((LinearLayout) rootView, liquidKeyboardView, symbolInput,
          tabViewBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
