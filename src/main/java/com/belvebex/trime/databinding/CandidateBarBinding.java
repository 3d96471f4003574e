package com.belvebex.trime.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;


/** Binding for R.layout.candidate_bar: a row that holds the candidate words. */
public final class CandidateBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CandidateBarBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CandidateBarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new CandidateBarBinding((LinearLayout) rootView);
  }
}
