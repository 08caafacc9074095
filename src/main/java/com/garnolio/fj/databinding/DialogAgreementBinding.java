/*
 * Binds the twelve child views of the dialog_agreement layout, mostly TextViews, to final fields
 * of one object. The inflate overloads load the layout and pass its root to bind; bind can also
 * take a view that was already inflated from this layout. bind checks every required child in turn
 * and fails fast, naming the first view it cannot find, so a layout edit that drops or renames an
 * ID shows up as soon as the view is bound.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class DialogAgreementBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final LinearLayout mainLl;

  @NonNull
  public final TextView sure;

  @NonNull
  public final TextView tvBackground;

  @NonNull
  public final TextView tvFieldDetail;

  @NonNull
  public final TextView tvFrequency;

  @NonNull
  public final TextView tvSdkDetail;

  @NonNull
  public final TextView tvSdkFull;

  @NonNull
  public final TextView tvSdkTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView txt1;

  @NonNull
  public final TextView txt2;

  /**
   * Parameters follow the same order that bind looks the views up in; the constructor stores them
   * without checking, so values passed from outside bind are kept exactly as given.
   */
  public DialogAgreementBinding(@NonNull RelativeLayout rootView, @NonNull TextView close,
      @NonNull LinearLayout mainLl, @NonNull TextView sure, @NonNull TextView tvBackground,
      @NonNull TextView tvFieldDetail, @NonNull TextView tvFrequency, @NonNull TextView tvSdkDetail,
      @NonNull TextView tvSdkFull, @NonNull TextView tvSdkTitle, @NonNull TextView tvTitle,
      @NonNull TextView txt1, @NonNull TextView txt2) {
    this.rootView = rootView;
    this.close = close;
    this.mainLl = mainLl;
    this.sure = sure;
    this.tvBackground = tvBackground;
    this.tvFieldDetail = tvFieldDetail;
    this.tvFrequency = tvFrequency;
    this.tvSdkDetail = tvSdkDetail;
    this.tvSdkFull = tvSdkFull;
    this.tvSdkTitle = tvSdkTitle;
    this.tvTitle = tvTitle;
    this.txt1 = txt1;
    this.txt2 = txt2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the inflated root detached, with no container layout params; the
    // caller must add it to a window or view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; the parent, when given, only
    // supplies matching layout params.
    View root = inflater.inflate(R.layout.dialog_agreement, parent, false);
    // A true flag with a null parent throws NullPointerException at addView, so callers that
    // attach must supply the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAgreementBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    // The lookup order decides which ID is reported when several are missing: if both tv_title and
    // txt2 are absent, the loop stops at tv_title, since it comes first, and only that name
    // reaches the message.
    missingId: {
      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.main_ll;
      LinearLayout mainLl = ViewBindings.findChildViewById(rootView, id);
      if (mainLl == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.tv_background;
      TextView tvBackground = ViewBindings.findChildViewById(rootView, id);
      if (tvBackground == null) {
        break missingId;
      }

      id = R.id.tv_field_detail;
      TextView tvFieldDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldDetail == null) {
        break missingId;
      }

      id = R.id.tv_frequency;
      TextView tvFrequency = ViewBindings.findChildViewById(rootView, id);
      if (tvFrequency == null) {
        break missingId;
      }

      id = R.id.tv_sdk_detail;
      TextView tvSdkDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvSdkDetail == null) {
        break missingId;
      }

      id = R.id.tv_sdk_full;
      TextView tvSdkFull = ViewBindings.findChildViewById(rootView, id);
      if (tvSdkFull == null) {
        break missingId;
      }

      id = R.id.tv_sdk_title;
      TextView tvSdkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSdkTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.txt1;
      TextView txt1 = ViewBindings.findChildViewById(rootView, id);
      if (txt1 == null) {
        break missingId;
      }

      id = R.id.txt2;
      TextView txt2 = ViewBindings.findChildViewById(rootView, id);
      if (txt2 == null) {
        break missingId;
      }

      // Only reachable once all twelve lookups have returned non-null views; the root view itself
      // must be a RelativeLayout for the cast to succeed.
      return new DialogAgreementBinding((RelativeLayout) rootView, close, mainLl, sure,
          tvBackground, tvFieldDetail, tvFrequency, tvSdkDetail, tvSdkFull, tvSdkTitle, tvTitle,
          txt1, txt2);
    }
    // id still holds the ID whose lookup failed, and getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
