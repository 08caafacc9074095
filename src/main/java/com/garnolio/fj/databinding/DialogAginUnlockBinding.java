/*
 * Binds the six child views of the dialog_agin_unlock layout to final fields, so callers reach
 * them without repeated lookups. Either inflate overload loads the layout and hands its root to
 * bind. bind finds each child by ID in a fixed order, and can also be called on a view that was
 * already inflated from this layout.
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

public final class DialogAginUnlockBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final TextView content;

  @NonNull
  public final ConstraintLayout mainLl;

  @NonNull
  public final FrameLayout nativeAdView;

  @NonNull
  public final TextView sure;

  public DialogAginUnlockBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView bgIv, @NonNull TextView content, @NonNull ConstraintLayout mainLl,
      @NonNull FrameLayout nativeAdView, @NonNull TextView sure) {
    this.rootView = rootView;
    this.back = back;
    this.bgIv = bgIv;
    this.content = content;
    this.mainLl = mainLl;
    this.nativeAdView = nativeAdView;
    this.sure = sure;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAginUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAginUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it; attaching is
    // done by hand below, so inflate returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_agin_unlock, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAginUnlockBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    // Each lookup stores its ID before searching, and the first null result leaves the block; if
    // back is found but bg_iv is not, id still holds R.id.bg_iv and the exception names it.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bg_iv;
      ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.main_ll;
      ConstraintLayout mainLl = ViewBindings.findChildViewById(rootView, id);
      if (mainLl == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      FrameLayout nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root must be a RelativeLayout, or the cast
      // throws ClassCastException.
      return new DialogAginUnlockBinding((RelativeLayout) rootView, back, bgIv, content, mainLl,
          nativeAdView, sure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
