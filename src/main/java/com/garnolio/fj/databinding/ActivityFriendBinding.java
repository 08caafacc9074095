/*
 * Holds references to the id-carrying views of one screen layout, so code using it needs no
 * findViewById calls or casts. Both inflate overloads funnel into bind, which can also be used on
 * a root inflated elsewhere. bind checks the five required children one after another. It either
 * returns a filled holder or throws, naming the first absent id.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

/**
 * Typed views for R.layout.activity_friend: the moments image and the video-unlock button over it.
 */
public final class ActivityFriendBinding implements ViewBinding {
  /**
   * The same reference getRoot hands out; it is the inflated root itself, not one of its children.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout lookAdsLayout;

  @NonNull
  public final TextView videoUnlockText;

  /**
   * Stores the six references without checking them; bind is the path that guarantees none is
   * null.
   */
  public ActivityFriendBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull TextView title, @NonNull ImageView image, @NonNull LinearLayout lookAdsLayout, @NonNull TextView videoUnlockText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.title = title;
    this.image = image;
    this.lookAdsLayout = lookAdsLayout;
    this.videoUnlockText = videoUnlockText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for LayoutParams; attachment happens below, so the returned view is
    // the layout root.
    View root = inflater.inflate(R.layout.activity_friend, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFriendBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.backButton;
      // The local's declared type fixes the generic return type, so a view that has this id but
      // another class fails here with ClassCastException instead of the missing-view error.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.lookAdsLayout;
      LinearLayout lookAdsLayout = ViewBindings.findChildViewById(rootView, id);
      if (lookAdsLayout == null) {
        break missingId;
      }

      id = R.id.videoUnlockText;
      TextView videoUnlockText = ViewBindings.findChildViewById(rootView, id);
      if (videoUnlockText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of another class throws ClassCastException.
      return new ActivityFriendBinding((LinearLayout) rootView, backButton, title, image, lookAdsLayout, videoUnlockText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
