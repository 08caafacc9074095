/*
 * Gives typed access to the views in R.layout.dialog_home_scene_into. The inflate overloads create
 * the tree, and bind checks six children (back, bgIv, mainLl, nativeAdView, sure and txt) before
 * building a holder with final fields. A failed lookup ends in a NullPointerException whose
 * message names the missing ID, so the layout must keep every one of these IDs. getRoot returns
 * the RelativeLayout root for use as content.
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

public final class DialogHomeSceneIntoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final ConstraintLayout mainLl;

  @NonNull
  public final FrameLayout nativeAdView;

  @NonNull
  public final ImageView sure;

  @NonNull
  public final TextView txt;

  public DialogHomeSceneIntoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView bgIv, @NonNull ConstraintLayout mainLl,
      @NonNull FrameLayout nativeAdView, @NonNull ImageView sure, @NonNull TextView txt) {
    this.rootView = rootView;
    this.back = back;
    this.bgIv = bgIv;
    this.mainLl = mainLl;
    this.nativeAdView = nativeAdView;
    this.sure = sure;
    this.txt = txt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeSceneIntoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeSceneIntoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, inflate would return the parent. Inflating unattached and adding
    // afterwards keeps root pointing at the layout's own top view for bind.
    View root = inflater.inflate(R.layout.dialog_home_scene_into, parent, false);
    if (attachToParent) {
      // Calling with true and a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeSceneIntoBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it holds exactly the ID that returned
    // null.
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

      id = R.id.main_ll;
      // mainLl is a ConstraintLayout in this layout; a view of another type under this ID makes
      // the cast throw ClassCastException.
      ConstraintLayout mainLl = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainLl == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      FrameLayout nativeAdView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.sure;
      ImageView sure = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.txt;
      TextView txt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      // All six lookups succeeded to get here, so every view passed on is non-null.
      return new DialogHomeSceneIntoBinding((RelativeLayout) rootView, back, bgIv, mainLl,
          nativeAdView, sure, txt);
    }
    // Gives the full name, e.g. "com.garnolio.fj:id/txt". It throws Resources.NotFoundException
    // if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
