/*
 * Binds the dialog_select_role layout, with a RelativeLayout root, to nine looked-up children plus
 * the root under a second name. Callers get an instance from inflate, which builds and optionally
 * attaches the tree before calling bind, or from bind on an existing tree. bind fetches children
 * one by one, and each step reassigns id before its lookup, so the single throw at the end can
 * name the exact view that was not found. Success requires all nine ids to resolve under the root.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class DialogSelectRoleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final FrameLayout nativeAdContainer;

  /**
   * role1Image and role2Image are separate ImageViews; only the second has its own CardView field,
   * roleCard2.
   */
  @NonNull
  public final ImageView role1Image;

  @NonNull
  public final ImageView role2Image;

  @NonNull
  public final CardView roleCard2;

  /**
   * Same object as rootView, taken from the root in bind without an id lookup.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView sureText;

  @NonNull
  public final TextView titleText;

  public DialogSelectRoleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backImage,
      @NonNull ImageView backgroundImage, @NonNull ConstraintLayout mainLayout,
      @NonNull FrameLayout nativeAdContainer, @NonNull ImageView role1Image,
      @NonNull ImageView role2Image, @NonNull CardView roleCard2,
      @NonNull RelativeLayout container, @NonNull TextView sureText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.backgroundImage = backgroundImage;
    this.mainLayout = mainLayout;
    this.nativeAdContainer = nativeAdContainer;
    this.role1Image = role1Image;
    this.role2Image = role2Image;
    this.roleCard2 = roleCard2;
    this.container = container;
    this.sureText = sureText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectRoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned value as the layout root rather than
    // parent, which bind needs; attaching is then done by addView.
    View root = inflater.inflate(R.layout.dialog_select_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectRoleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.bg_iv;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.main_ll;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.role1;
      ImageView role1Image = ViewBindings.findChildViewById(rootView, id);
      if (role1Image == null) {
        break missingId;
      }

      id = R.id.role2;
      ImageView role2Image = ViewBindings.findChildViewById(rootView, id);
      if (role2Image == null) {
        break missingId;
      }

      id = R.id.roleCard2;
      CardView roleCard2 = ViewBindings.findChildViewById(rootView, id);
      if (roleCard2 == null) {
        break missingId;
      }

      // Reuses the root as container; placed between the roleCard2 and sure lookups, it does not
      // touch id, so a later failure still reports its own id.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.sure;
      TextView sureText = ViewBindings.findChildViewById(rootView, id);
      if (sureText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views, matching the @NonNull contract
      // on every field.
      return new DialogSelectRoleBinding((RelativeLayout) rootView, backImage, backgroundImage,
          mainLayout, nativeAdContainer, role1Image, role2Image, roleCard2, container, sureText,
          titleText);
    }
    // Example: if role1 and role2 exist but roleCard2 does not, id equals R.id.roleCard2 here, and
    // getResourceName turns it into a name ending in id/roleCard2 for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
