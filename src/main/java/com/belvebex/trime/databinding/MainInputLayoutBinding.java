/*
 * Binds the main_input_layout tree: a ConstraintLayout root holding the keyboard view, a tools
 * view and container, several image views, screening and option lists, and a nested candidate bar.
 * inflate builds the tree and bind resolves twenty-one child ids in a fixed sequence, wrapping the
 * candidate_view subtree in its own CandidateBarBinding. The first id that cannot be found stops
 * bind with a NullPointerException naming that id, and nothing is constructed; only a complete set
 * of views reaches the private constructor. Callers reach every view through the public final
 * fields, and getRoot returns the ConstraintLayout.
 */
package com.belvebex.trime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.belvebex.trime.R;
import com.belvebex.trime.ime.keyboard.KeyboardView;
import com.belvebex.trime.ime.keyboard.ToolsView;

public final class MainInputLayoutBinding implements ViewBinding {
  /**
   * The top-level view; getRoot returns it and mainInput refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout back;

  /**
   * A nested binding rather than a View; CandidateBarBinding.bind built it from the view with id
   * candidate_view.
   */
  @NonNull
  public final CandidateBarBinding candidateView;

  @NonNull
  public final ImageView clipboard;

  @NonNull
  public final ImageView emoji;

  @NonNull
  public final FrameLayout flScreening;

  @NonNull
  public final ImageView hideInput;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RoundedImageView ivBgColorScreening;

  @NonNull
  public final ImageView ivBgScreening;

  /**
   * llShowOptions, rvShowOptions and tvCancel carry the same ids that LlShowOptionsBinding binds
   * on its own; here each is found from this root.
   */
  @NonNull
  public final FrameLayout llShowOptions;

  /**
   * Same object as rootView; bind casts the root instead of looking up an id.
   */
  @NonNull
  public final ConstraintLayout mainInput;

  @NonNull
  public final KeyboardView mainKeyboardView;

  @NonNull
  public final ImageView mining;

  @NonNull
  public final ImageView rime;

  @NonNull
  public final RecyclerView rvScreening;

  @NonNull
  public final RecyclerView rvShowOptions;

  @NonNull
  public final ImageView shop;

  @NonNull
  public final TextView toolsClearClipboard;

  @NonNull
  public final RecyclerView toolsContainer;

  @NonNull
  public final TextView toolsEmpty;

  @NonNull
  public final ToolsView toolsView;

  @NonNull
  public final TextView tvCancel;

  /**
   * Private, so bind is the only way in; it is called only after every lookup has returned a
   * non-null view.
   */
  private MainInputLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout back, @NonNull CandidateBarBinding candidateView,
      @NonNull ImageView clipboard, @NonNull ImageView emoji, @NonNull FrameLayout flScreening,
      @NonNull ImageView hideInput, @NonNull ImageView ivBack,
      @NonNull RoundedImageView ivBgColorScreening, @NonNull ImageView ivBgScreening,
      @NonNull FrameLayout llShowOptions, @NonNull ConstraintLayout mainInput,
      @NonNull KeyboardView mainKeyboardView, @NonNull ImageView mining, @NonNull ImageView rime,
      @NonNull RecyclerView rvScreening, @NonNull RecyclerView rvShowOptions,
      @NonNull ImageView shop, @NonNull TextView toolsClearClipboard,
      @NonNull RecyclerView toolsContainer, @NonNull TextView toolsEmpty,
      @NonNull ToolsView toolsView, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.back = back;
    this.candidateView = candidateView;
    this.clipboard = clipboard;
    this.emoji = emoji;
    this.flScreening = flScreening;
    this.hideInput = hideInput;
    this.ivBack = ivBack;
    this.ivBgColorScreening = ivBgColorScreening;
    this.ivBgScreening = ivBgScreening;
    this.llShowOptions = llShowOptions;
    this.mainInput = mainInput;
    this.mainKeyboardView = mainKeyboardView;
    this.mining = mining;
    this.rime = rime;
    this.rvScreening = rvScreening;
    this.rvShowOptions = rvShowOptions;
    this.shop = shop;
    this.toolsClearClipboard = toolsClearClipboard;
    this.toolsContainer = toolsContainer;
    this.toolsEmpty = toolsEmpty;
    this.toolsView = toolsView;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching is done by addView below, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.main_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainInputLayoutBinding bind(@NonNull View rootView) {
    // On failure, id holds the first required view that was not found.
    int id;
    // Lookups run in the written order, so when several ids are absent the exception names the
    // earliest one, starting with back.
    missingId: {
      id = R.id.back;
      RelativeLayout back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.candidate_view;
      // Kept as a plain View: its children are bound by CandidateBarBinding instead of by this
      // method.
      View candidateView = ViewBindings.findChildViewById(rootView, id);
      if (candidateView == null) {
        break missingId;
      }
      // The found view becomes the root that CandidateBarBinding.bind works from.
      CandidateBarBinding candidateViewBinding = CandidateBarBinding.bind(candidateView);

      id = R.id.clipboard;
      ImageView clipboard = ViewBindings.findChildViewById(rootView, id);
      if (clipboard == null) {
        break missingId;
      }

      id = R.id.emoji;
      ImageView emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      id = R.id.fl_screening;
      FrameLayout flScreening = ViewBindings.findChildViewById(rootView, id);
      if (flScreening == null) {
        break missingId;
      }

      id = R.id.hide_input;
      ImageView hideInput = ViewBindings.findChildViewById(rootView, id);
      if (hideInput == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bg_color_screening;
      // findChildViewById is generic, so each assignment casts to the variable's type; a view with
      // a matching id but another class throws ClassCastException here rather than a
      // NullPointerException.
      RoundedImageView ivBgColorScreening = ViewBindings.findChildViewById(rootView, id);
      if (ivBgColorScreening == null) {
        break missingId;
      }

      id = R.id.iv_bg_screening;
      ImageView ivBgScreening = ViewBindings.findChildViewById(rootView, id);
      if (ivBgScreening == null) {
        break missingId;
      }

      id = R.id.ll_show_options;
      FrameLayout llShowOptions = ViewBindings.findChildViewById(rootView, id);
      if (llShowOptions == null) {
        break missingId;
      }

      // No lookup here: the root itself serves as mainInput, so id keeps R.id.ll_show_options
      // until the next assignment, which is harmless because no break can happen in between.
      ConstraintLayout mainInput = (ConstraintLayout) rootView;

      id = R.id.main_keyboard_view;
      // The view with this id must be an instance of the project's KeyboardView for the implicit
      // cast to succeed.
      KeyboardView mainKeyboardView = ViewBindings.findChildViewById(rootView, id);
      if (mainKeyboardView == null) {
        break missingId;
      }

      id = R.id.mining;
      ImageView mining = ViewBindings.findChildViewById(rootView, id);
      if (mining == null) {
        break missingId;
      }

      id = R.id.rime;
      ImageView rime = ViewBindings.findChildViewById(rootView, id);
      if (rime == null) {
        break missingId;
      }

      id = R.id.rv_screening;
      RecyclerView rvScreening = ViewBindings.findChildViewById(rootView, id);
      if (rvScreening == null) {
        break missingId;
      }

      id = R.id.rv_show_options;
      RecyclerView rvShowOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvShowOptions == null) {
        break missingId;
      }

      id = R.id.shop;
      ImageView shop = ViewBindings.findChildViewById(rootView, id);
      if (shop == null) {
        break missingId;
      }

      id = R.id.tools_clear_clipboard;
      TextView toolsClearClipboard = ViewBindings.findChildViewById(rootView, id);
      if (toolsClearClipboard == null) {
        break missingId;
      }

      id = R.id.tools_container;
      RecyclerView toolsContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolsContainer == null) {
        break missingId;
      }

      id = R.id.tools_empty;
      TextView toolsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (toolsEmpty == null) {
        break missingId;
      }

      id = R.id.tools_view;
      // ToolsView, like KeyboardView, is a project type; the cast after the lookup needs that
      // class or a subclass.
      ToolsView toolsView = ViewBindings.findChildViewById(rootView, id);
      if (toolsView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // Both rootView and mainInput receive the same root; candidateViewBinding goes where the
      // field type is CandidateBarBinding.
      return new MainInputLayoutBinding((ConstraintLayout) rootView, back, candidateViewBinding,
          clipboard, emoji, flScreening, hideInput, ivBack, ivBgColorScreening, ivBgScreening,
          llShowOptions, mainInput, mainKeyboardView, mining, rime, rvScreening, rvShowOptions, shop,
          toolsClearClipboard, toolsContainer, toolsEmpty, toolsView, tvCancel);
    }
    // Reached only by a break, with id holding the failed lookup; getResourceName gives its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
