package com.belvebex.trime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvebex.trime.R;

/**
 * Holds the views of the fragment_setup2 layout. Every field is non-null once bind returns,
 * because bind throws rather than leave one unset.
 */
public final class FragmentSetup2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Barrier actionLine;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final Button doneText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView keyImg;

  @NonNull
  public final TextView stepText;

  /**
   * Private, so an instance comes only from bind, which has already checked every view.
   */
  private FragmentSetup2Binding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull Barrier actionLine, @NonNull ImageView appIcon, @NonNull Button doneText,
      @NonNull TextView hintText, @NonNull ImageView keyImg, @NonNull TextView stepText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionLine = actionLine;
    this.appIcon = appIcon;
    this.doneText = doneText;
    this.hintText = hintText;
    this.keyImg = keyImg;
    this.stepText = stepText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetup2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetup2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout params. The view is
    // added by hand below, so bind always gets the layout root and not the parent.
    View root = inflater.inflate(R.layout.fragment_setup2, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetup2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID being looked up. After a break it names the first missing view in
    // this lookup order.
    missingId: {
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.actionLine;
      Barrier actionLine = ViewBindings.findChildViewById(rootView, id);
      if (actionLine == null) {
        break missingId;
      }

      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.done_text;
      Button doneText = ViewBindings.findChildViewById(rootView, id);
      if (doneText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.key_img;
      ImageView keyImg = ViewBindings.findChildViewById(rootView, id);
      if (keyImg == null) {
        break missingId;
      }

      id = R.id.step_text;
      TextView stepText = ViewBindings.findChildViewById(rootView, id);
      if (stepText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentSetup2Binding((ConstraintLayout) rootView, actionButton, actionLine,
          appIcon, doneText, hintText, keyImg, stepText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
