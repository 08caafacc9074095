/*
 * Holds typed references to the views of the charge screen layout. inflate creates the layout and
 * passes its root to bind, while bind alone works on a tree inflated elsewhere. bind looks up six
 * required child views by id and builds an instance only when every one is found; otherwise it
 * throws and no instance exists.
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
 * Typed views for R.layout.activity_charge: the arrears notice, the coin balance and the buttons
 * to buy coins or open VIP.
 */
public final class ActivityChargeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final TextView buyCoinButton;

  @NonNull
  public final TextView vipButton;

  /**
   * Stores the views as given; bind is the path that checks each one was found, so calling this
   * directly skips that check.
   */
  public ActivityChargeBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull TextView titleText, @NonNull TextView noticeText, @NonNull TextView balanceText, @NonNull TextView buyCoinButton, @NonNull TextView vipButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.noticeText = noticeText;
    this.balanceText = balanceText;
    this.buyCoinButton = buyCoinButton;
    this.vipButton = vipButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree with no parent, so the root's layout params come from no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; when attachToParent is true the root is added afterwards, so
    // parent must then be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_charge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargeBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first absent view; for
    // example, if balanceText is missing, buyCoinButton and vipButton are never searched and the
    // message names balanceText.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.noticeText;
      TextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.balanceText;
      TextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.buyCoinButton;
      TextView buyCoinButton = ViewBindings.findChildViewById(rootView, id);
      if (buyCoinButton == null) {
        break missingId;
      }

      id = R.id.vipButton;
      TextView vipButton = ViewBindings.findChildViewById(rootView, id);
      if (vipButton == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout, or it throws a
      // ClassCastException.
      return new ActivityChargeBinding((LinearLayout) rootView, backButton, titleText, noticeText, balanceText, buyCoinButton, vipButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
