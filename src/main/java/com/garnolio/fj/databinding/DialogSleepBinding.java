/*
 * Binds the dialog_sleep layout: a RelativeLayout root with avatar and background images, content
 * and name texts, a FrameLayout for a native ad and a play image. The inflate overloads build the
 * tree and call bind. bind checks six ids in order, stops at the first missing one, and otherwise
 * builds an instance whose fields stay fixed to that tree.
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

public final class DialogSleepBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView nameText;

  /**
   * A FrameLayout bound to R.id.nativeAdView; the same id is bound as a FrameLayout in the other
   * dialog bindings here that carry a native ad container.
   */
  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final ImageView playImage;

  public DialogSleepBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatarImage,
      @NonNull ImageView backgroundImage, @NonNull TextView contentText, @NonNull TextView nameText,
      @NonNull FrameLayout nativeAdContainer, @NonNull ImageView playImage) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.backgroundImage = backgroundImage;
    this.contentText = contentText;
    this.nameText = nameText;
    this.nativeAdContainer = nativeAdContainer;
    this.playImage = playImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSleepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_sleep, parent, false);
    // If attachToParent is true and parent is null, this fails with NullPointerException, since
    // the null check is left to the caller.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSleepBinding bind(@NonNull View rootView) {
    int id;
    // The block exits early via break on the first null view; the success path returns inside, so
    // the code after the block runs only after a break.
    missingId: {
      id = R.id.avatar;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.bg_img;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView playImage = ViewBindings.findChildViewById(rootView, id);
      if (playImage == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; this cast is the only type check on the root itself.
      return new DialogSleepBinding((RelativeLayout) rootView, avatarImage, backgroundImage,
          contentText, nameText, nativeAdContainer, playImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException rather than a layout-specific exception, so callers catching
    // binding failures must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
