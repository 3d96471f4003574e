package com.belvebex.trime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvebex.trime.R;

/**
 * Binds input_root, with its main and symbol sub-layouts exposed as nested bindings rather than
 * plain views.
 */
public final class InputRootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout inputRoot;

  @NonNull
  public final MainInputLayoutBinding main;

  @NonNull
  public final SymbolInputLayoutBinding symbol;

  private InputRootBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout inputRoot,
      @NonNull MainInputLayoutBinding main, @NonNull SymbolInputLayoutBinding symbol) {
    this.rootView = rootView;
    this.inputRoot = inputRoot;
    this.main = main;
    this.symbol = symbol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.input_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputRootBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    LinearLayout inputRoot = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.main;
      View main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }
      // The nested bind checks the views inside main and throws its own NullPointerException if
      // one is missing. This happens before symbol is looked up.
      MainInputLayoutBinding binding_main = MainInputLayoutBinding.bind(main);

      id = R.id.symbol;
      View symbol = ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }
      // A view missing inside symbol is reported by SymbolInputLayoutBinding, not by this method.
      SymbolInputLayoutBinding binding_symbol = SymbolInputLayoutBinding.bind(symbol);

      return new InputRootBinding((LinearLayout) rootView, inputRoot, binding_main, binding_symbol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
