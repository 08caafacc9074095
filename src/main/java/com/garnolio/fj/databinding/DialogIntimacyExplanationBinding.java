/*
 * Collects the views of R.layout.dialog_intimacy_explanation into public final fields. inflate
 * builds the layout and hands it to bind, which finds eight children by ID (back, intimacyLevel,
 * intimacyUp, lookAds, mainLl, nativeAdView, openVip and vipUp) and constructs the holder only
 * when all are present. A missing ID ends in a NullPointerException naming that ID. The root must
 * be a RelativeLayout, and each child must have the type its field declares, or the casts in bind
 * throw ClassCastException.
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

public final class DialogIntimacyExplanationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView intimacyLevel;

  @NonNull
  public final LinearLayout intimacyUp;

  @NonNull
  public final TextView lookAds;

  @NonNull
  public final LinearLayout mainLl;

  @NonNull
  public final FrameLayout nativeAdView;

  @NonNull
  public final TextView openVip;

  @NonNull
  public final LinearLayout vipUp;

  /**
   * Stores the nine views as given; only bind checks that they exist.
   */
  public DialogIntimacyExplanationBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView back, @NonNull TextView intimacyLevel, @NonNull LinearLayout intimacyUp,
      @NonNull TextView lookAds, @NonNull LinearLayout mainLl, @NonNull FrameLayout nativeAdView,
      @NonNull TextView openVip, @NonNull LinearLayout vipUp) {
    this.rootView = rootView;
    this.back = back;
    this.intimacyLevel = intimacyLevel;
    this.intimacyUp = intimacyUp;
    this.lookAds = lookAds;
    this.mainLl = mainLl;
    this.nativeAdView = nativeAdView;
    this.openVip = openVip;
    this.vipUp = vipUp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIntimacyExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is neither attached nor given parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIntimacyExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root as the layout's own top view. If the inflater attached it,
    // it would return the parent, and bind would be handed the wrong view.
    View root = inflater.inflate(R.layout.dialog_intimacy_explanation, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIntimacyExplanationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the field order, and id is updated before each one, so a break reports the
    // first view not found. For example, with lookAds and vipUp both missing, the message names
    // lookAds.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.intimacy_level;
      TextView intimacyLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (intimacyLevel == null) {
        break missingId;
      }

      id = R.id.intimacyUp;
      LinearLayout intimacyUp = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (intimacyUp == null) {
        break missingId;
      }

      id = R.id.lookAds;
      TextView lookAds = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lookAds == null) {
        break missingId;
      }

      id = R.id.main_ll;
      // mainLl is declared as a LinearLayout; a view of another type under this ID throws
      // ClassCastException.
      LinearLayout mainLl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainLl == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      FrameLayout nativeAdView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.openVip;
      TextView openVip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (openVip == null) {
        break missingId;
      }

      id = R.id.vipUp;
      LinearLayout vipUp = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (vipUp == null) {
        break missingId;
      }

      // Reached only after all eight lookups return non-null views.
      return new DialogIntimacyExplanationBinding((RelativeLayout) rootView, back, intimacyLevel,
          intimacyUp, lookAds, mainLl, nativeAdView, openVip, vipUp);
    }
    // E.g. "com.garnolio.fj:id/vipUp" if only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
