/*
 * Binds the dialog_simple_image layout: a RelativeLayout root with a close LinearLayout, an image,
 * a dialog LinearLayout, a FrameLayout for a native ad and a TextView for a close time. inflate
 * produces the tree and defers to bind, which resolves the five children in declaration order and
 * throws, naming the first id it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class DialogSimpleImageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Bound to R.id.close but typed as a LinearLayout, so it is a container rather than a text or
   * image view.
   */
  @NonNull
  public final LinearLayout closeLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout dialogLayout;

  @NonNull
  public final FrameLayout nativeAdContainer;

  /**
   * Bound to R.id.tv_close_time; any text it shows is set by callers, not here.
   */
  @NonNull
  public final TextView closeTimeText;

  public DialogSimpleImageBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout closeLayout, @NonNull ImageView imageView,
      @NonNull LinearLayout dialogLayout, @NonNull FrameLayout nativeAdContainer,
      @NonNull TextView closeTimeText) {
    this.rootView = rootView;
    this.closeLayout = closeLayout;
    this.imageView = imageView;
    this.dialogLayout = dialogLayout;
    this.nativeAdContainer = nativeAdContainer;
    this.closeTimeText = closeTimeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSimpleImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach, so the root has no parent layout
    // params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSimpleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_simple_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSimpleImageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below assigns id first, so breaking out leaves id pointing at the view that
    // returned null.
    missingId: {
      id = R.id.close;
      LinearLayout closeLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ll_dialog;
      LinearLayout dialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLayout == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.tv_close_time;
      TextView closeTimeText = ViewBindings.findChildViewById(rootView, id);
      if (closeTimeText == null) {
        break missingId;
      }

      return new DialogSimpleImageBinding((RelativeLayout) rootView, closeLayout, imageView,
          dialogLayout, nativeAdContainer, closeTimeText);
    }
    // If ll_dialog is absent, the close and image lookups have already succeeded and the exception
    // message names ll_dialog; nativeAdView and tv_close_time are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
