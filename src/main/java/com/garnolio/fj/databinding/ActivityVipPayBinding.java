/*
 * Binds R.layout.activity_vip_pay: five required children plus the LinearLayout root. The children
 * are the back button, the title, the price text, the payListView RecyclerView and the pay button
 * label. Both inflate overloads end in bind, which resolves the IDs in that order and stops at the
 * first missing one with a NullPointerException naming it. A successful bind returns a new binding
 * each time.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

/**
 * Typed views for R.layout.activity_vip_pay: what is bought, its price, the payment methods and
 * the pay button.
 */
public final class ActivityVipPayBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final RecyclerView payListView;

  /**
   * The pay action is exposed as a TextView, and this class attaches no listener to it.
   */
  @NonNull
  public final TextView payButtonText;

  /**
   * Stores the references without checks; only bind ensures none of them is null.
   */
  public ActivityVipPayBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull TextView titleText, @NonNull TextView priceText, @NonNull RecyclerView payListView, @NonNull TextView payButtonText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.priceText = priceText;
    this.payListView = payListView;
    this.payButtonText = payButtonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies LayoutParams only. The inflater is told not to attach, so it returns the
   * layout root, and a true attachToParent adds that root afterwards, needing a non-null parent.
   */
  @NonNull
  public static ActivityVipPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vip_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipPayBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Breaking out of this block is the only route to the throw below it.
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

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.payListView;
      RecyclerView payListView = ViewBindings.findChildViewById(rootView, id);
      if (payListView == null) {
        break missingId;
      }

      id = R.id.payButtonText;
      TextView payButtonText = ViewBindings.findChildViewById(rootView, id);
      if (payButtonText == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout.
      return new ActivityVipPayBinding((LinearLayout) rootView, backButton, titleText, priceText, payListView, payButtonText);
    }
    // Example: with priceText missing, id holds R.id.priceText, and payListView and payButtonText
    // are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
