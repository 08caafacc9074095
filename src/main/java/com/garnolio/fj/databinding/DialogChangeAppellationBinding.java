/*
 * Binds the five child views of the dialog_change_appellation layout, including the nickname
 * EditText, to final fields. inflate loads the layout and passes its root to bind, which looks up
 * each child by ID and throws, naming the view, at the first one that is missing.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class DialogChangeAppellationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView back;

  @NonNull
  public final LinearLayout mainLl;

  @NonNull
  public final FrameLayout nativeAdView;

  @NonNull
  public final EditText nickname;

  @NonNull
  public final TextView sure;

  public DialogChangeAppellationBinding(@NonNull RelativeLayout rootView, @NonNull TextView back,
      @NonNull LinearLayout mainLl, @NonNull FrameLayout nativeAdView, @NonNull EditText nickname,
      @NonNull TextView sure) {
    this.rootView = rootView;
    this.back = back;
    this.mainLl = mainLl;
    this.nativeAdView = nativeAdView;
    this.nickname = nickname;
    this.sure = sure;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeAppellationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeAppellationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root itself; the parent only shapes its layout params, and attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.dialog_change_appellation, parent, false);
    // parent must be non-null here; attaching it by hand keeps bind working on the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeAppellationBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and stop at the first miss; if back and main_ll are found but
    // nativeAdView is not, id ends as R.id.nativeAdView and the exception reports that name.
    missingId: {
      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.main_ll;
      LinearLayout mainLl = ViewBindings.findChildViewById(rootView, id);
      if (mainLl == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      FrameLayout nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.nickname;
      EditText nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      // Runs only when every lookup succeeded; a root of any type other than RelativeLayout throws
      // ClassCastException here.
      return new DialogChangeAppellationBinding((RelativeLayout) rootView, back, mainLl,
          nativeAdView, nickname, sure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
