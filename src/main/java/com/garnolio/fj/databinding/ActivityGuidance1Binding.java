/*
 * Binds the activity_guidance1 layout into one object whose final fields point at its root and
 * thirteen child views. Both inflate overloads inflate the layout and then call bind; callers that
 * already have an inflated root call bind directly. bind looks up every child by id before it
 * calls the constructor, so an instance only exists once all thirteen views have been found. The
 * object holds nothing but these references, and getRoot returns the RelativeLayout root.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.labels.LabelsView;
import com.garnolio.fj.R;

public final class ActivityGuidance1Binding implements ViewBinding {
  /**
   * The layout's root and the value getRoot returns; bind casts the view it is given to this type.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout boy;

  @NonNull
  public final ImageView boyImg;

  @NonNull
  public final TextView boyText;

  @NonNull
  public final LinearLayout genderLayout;

  @NonNull
  public final LinearLayout girl;

  @NonNull
  public final ImageView girlImg;

  @NonNull
  public final TextView girlText;

  @NonNull
  public final ImageView hobbyImg;

  @NonNull
  public final LinearLayout hobbyLayout;

  @NonNull
  public final TextView jumpBtn;

  /**
   * Label list view from the LabelsView library, found by the same id lookup as the platform
   * widgets.
   */
  @NonNull
  public final LabelsView labelView;

  @NonNull
  public final TextView nextBtn;

  @NonNull
  public final LinearLayout topLayout;

  public ActivityGuidance1Binding(@NonNull RelativeLayout rootView, @NonNull LinearLayout boy,
      @NonNull ImageView boyImg, @NonNull TextView boyText, @NonNull LinearLayout genderLayout,
      @NonNull LinearLayout girl, @NonNull ImageView girlImg, @NonNull TextView girlText,
      @NonNull ImageView hobbyImg, @NonNull LinearLayout hobbyLayout, @NonNull TextView jumpBtn,
      @NonNull LabelsView labelView, @NonNull TextView nextBtn, @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.boy = boy;
    this.boyImg = boyImg;
    this.boyText = boyText;
    this.genderLayout = genderLayout;
    this.girl = girl;
    this.girlImg = girlImg;
    this.girlText = girlText;
    this.hobbyImg = hobbyImg;
    this.hobbyLayout = hobbyLayout;
    this.jumpBtn = jumpBtn;
    this.labelView = labelView;
    this.nextBtn = nextBtn;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuidance1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not turned into layout params,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuidance1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false, so parent only supplies layout params and inflate returns
    // the inflated view itself rather than parent. When attaching is wanted, it is done by hand
    // below.
    View root = inflater.inflate(R.layout.activity_guidance1, parent, false);
    // attachToParent true needs a non-null parent; with null, the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the views up in field order. The first lookup that returns null breaks out of the
   * labeled block while id still holds that view's id, so later views are not checked and only the
   * first missing one is reported.
   */
  @NonNull
  public static ActivityGuidance1Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.boy;
      LinearLayout boy = ViewBindings.findChildViewById(rootView, id);
      if (boy == null) {
        break missingId;
      }

      id = R.id.boy_img;
      ImageView boyImg = ViewBindings.findChildViewById(rootView, id);
      if (boyImg == null) {
        break missingId;
      }

      id = R.id.boy_text;
      TextView boyText = ViewBindings.findChildViewById(rootView, id);
      if (boyText == null) {
        break missingId;
      }

      id = R.id.gender_layout;
      LinearLayout genderLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderLayout == null) {
        break missingId;
      }

      id = R.id.girl;
      LinearLayout girl = ViewBindings.findChildViewById(rootView, id);
      if (girl == null) {
        break missingId;
      }

      id = R.id.girl_img;
      ImageView girlImg = ViewBindings.findChildViewById(rootView, id);
      if (girlImg == null) {
        break missingId;
      }

      id = R.id.girl_text;
      TextView girlText = ViewBindings.findChildViewById(rootView, id);
      if (girlText == null) {
        break missingId;
      }

      id = R.id.hobby_img;
      ImageView hobbyImg = ViewBindings.findChildViewById(rootView, id);
      if (hobbyImg == null) {
        break missingId;
      }

      id = R.id.hobby_layout;
      LinearLayout hobbyLayout = ViewBindings.findChildViewById(rootView, id);
      if (hobbyLayout == null) {
        break missingId;
      }

      id = R.id.jump_btn;
      TextView jumpBtn = ViewBindings.findChildViewById(rootView, id);
      if (jumpBtn == null) {
        break missingId;
      }

      id = R.id.labelView;
      LabelsView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.next_btn;
      TextView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast comes after them and throws
      // ClassCastException if rootView is not a RelativeLayout.
      return new ActivityGuidance1Binding((RelativeLayout) rootView, boy, boyImg, boyText,
          genderLayout, girl, girlImg, girlText, hobbyImg, hobbyLayout, jumpBtn, labelView, nextBtn,
          topLayout);
    }
    // For example, if boy is found but boy_img is not, id equals R.id.boy_img here, and
    // getResourceName gives its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
