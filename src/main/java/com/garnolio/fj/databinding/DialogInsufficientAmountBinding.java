/*
 * Maps R.layout.dialog_insufficient_amount to a holder of seven typed child views plus the
 * RelativeLayout root. Creation goes through inflate and then bind, or bind alone for an already
 * inflated tree. bind resolves back, bgIv, button, content, mainLl, nativeAdView and title in that
 * order and stops at the first absent one with a NullPointerException. The fields are final, so a
 * holder never changes after construction.
 */
package com.garnolio.fj.databinding;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class DialogInsufficientAmountBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bgIv;

  /**
   * button is typed as a TextView, not a Button, so only TextView members are available without a
   * cast.
   */
  @NonNull
  public final TextView button;

  @NonNull
  public final TextView content;

  @NonNull
  public final ConstraintLayout mainLl;

  @NonNull
  public final FrameLayout nativeAdView;

  @NonNull
  public final TextView title;

  /**
   * The public constructor stores its arguments without any lookup or null check. bind is the path
   * that verifies each view exists.
   */
  public DialogInsufficientAmountBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView back, @NonNull ImageView bgIv, @NonNull TextView button,
      @NonNull TextView content, @NonNull ConstraintLayout mainLl,
      @NonNull FrameLayout nativeAdView, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.bgIv = bgIv;
    this.button = button;
    this.content = content;
    this.mainLl = mainLl;
    this.nativeAdView = nativeAdView;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInsufficientAmountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInsufficientAmountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps root as the layout's top view. If the inflater attached it, the
    // returned view would be the parent, and bind would receive the parent instead.
    View root = inflater.inflate(R.layout.dialog_insufficient_amount, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInsufficientAmountBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id left on that view's ID. For example, if button and
    // title are both missing, the error names button, because it is looked up first.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bg_iv;
      ImageView bgIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.button;
      TextView button = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.main_ll;
      ConstraintLayout mainLl = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainLl == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      FrameLayout nativeAdView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a RelativeLayout; otherwise it
      // throws ClassCastException.
      return new DialogInsufficientAmountBinding((RelativeLayout) rootView, back, bgIv, button,
          content, mainLl, nativeAdView, title);
    }
    // E.g. "com.garnolio.fj:id/content" when content is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
