/*
 * Binds the dialog_retain layout, whose root is a RelativeLayout, to six typed child views: two
 * images, a text, a ConstraintLayout, a FrameLayout named for a native ad and a LinearLayout.
 * Inflation and binding follow one path: inflate creates the view tree, optionally adds it to the
 * parent, then bind resolves each child by id and builds the instance. Fields are final and set
 * once in the constructor, so a binding stays tied to the tree it was built from.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class DialogRetainBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView leaveText;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final LinearLayout sureLayout;

  public DialogRetainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backImage,
      @NonNull ImageView backgroundImage, @NonNull TextView leaveText,
      @NonNull ConstraintLayout mainLayout, @NonNull FrameLayout nativeAdContainer,
      @NonNull LinearLayout sureLayout) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.backgroundImage = backgroundImage;
    this.leaveText = leaveText;
    this.mainLayout = mainLayout;
    this.nativeAdContainer = nativeAdContainer;
    this.sureLayout = sureLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRetainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a container; the caller adds
    // it wherever needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRetainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_retain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRetainBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to the single error path below, while id
    // records which lookup it was.
    missingId: {
      id = R.id.back;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.bg_iv;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.leave;
      TextView leaveText = ViewBindings.findChildViewById(rootView, id);
      if (leaveText == null) {
        break missingId;
      }

      id = R.id.main_ll;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.sure;
      LinearLayout sureLayout = ViewBindings.findChildViewById(rootView, id);
      if (sureLayout == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's top element is a RelativeLayout; any other root type
      // throws ClassCastException here even after all children are found.
      return new DialogRetainBinding((RelativeLayout) rootView, backImage, backgroundImage,
          leaveText, mainLayout, nativeAdContainer, sureLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups run back, bg_iv, leave, main_ll, nativeAdView, sure, so if both leave and sure are
    // absent, only leave is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
