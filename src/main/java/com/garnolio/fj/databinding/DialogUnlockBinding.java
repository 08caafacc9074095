/*
 * Binds R.layout.dialog_unlock, whose root is a RelativeLayout, to two TextViews, three ImageViews
 * and a FrameLayout. bind checks them in the order tipText, tip2Text, backgroundImage, closeImage,
 * lookImage, nativeAdView and throws a NullPointerException naming the first one missing. inflate
 * always goes through bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnolio.fj.R;

/**
 * Holds the views of R.layout.dialog_unlock that carry an ID.
 */
public final class DialogUnlockBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView tip2Text;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView lookImage;

  /**
   * A FrameLayout container; this class only holds the reference and puts nothing into it.
   */
  @NonNull
  public final FrameLayout nativeAdView;

  /**
   * Takes references as given with no checks; only bind ensures they are non-null.
   */
  public DialogUnlockBinding(@NonNull RelativeLayout rootView, @NonNull TextView tipText, @NonNull TextView tip2Text, @NonNull ImageView backgroundImage, @NonNull ImageView closeImage, @NonNull ImageView lookImage, @NonNull FrameLayout nativeAdView) {
    this.rootView = rootView;
    this.tipText = tipText;
    this.tip2Text = tip2Text;
    this.backgroundImage = backgroundImage;
    this.closeImage = closeImage;
    this.lookImage = lookImage;
    this.nativeAdView = nativeAdView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the layout itself, so the returned view is the RelativeLayout
   * root. A true attachToParent adds it through addView and requires parent to be non-null.
   */
  @NonNull
  public static DialogUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnlockBinding bind(@NonNull View rootView) {
    // Records the ID under search, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.tipText;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.tip2Text;
      TextView tip2Text = ViewBindings.findChildViewById(rootView, id);
      if (tip2Text == null) {
        break missingId;
      }

      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.lookImage;
      ImageView lookImage = ViewBindings.findChildViewById(rootView, id);
      if (lookImage == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      FrameLayout nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a RelativeLayout; any other type throws
      // ClassCastException after all six lookups succeed.
      return new DialogUnlockBinding((RelativeLayout) rootView, tipText, tip2Text, backgroundImage, closeImage, lookImage, nativeAdView);
    }
    // Example: if closeImage is absent, tipText, tip2Text and backgroundImage are found, lookImage
    // and nativeAdView are skipped, and the message ends in :id/closeImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
