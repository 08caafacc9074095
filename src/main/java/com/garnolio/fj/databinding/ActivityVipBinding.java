/*
 * Binds the six ID-carrying views of R.layout.activity_vip, two of them RecyclerViews, to final
 * fields beside the LinearLayout root. bind is the one place lookups happen. It tries backButton,
 * titleText, vipStateText, packageRecycler, tipsRecycler and openButton in order, throws a
 * NullPointerException naming the first one missing, and otherwise returns a new binding. inflate
 * produces a root and hands it to bind.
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
 * Typed views for R.layout.activity_vip: membership state, the member packages, the benefit list
 * and the open button.
 */
public final class ActivityVipBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView vipStateText;

  /**
   * Holds the reference only; this class sets neither an adapter nor a layout manager on this list
   * or on tipsRecycler.
   */
  @NonNull
  public final RecyclerView packageRecycler;

  @NonNull
  public final RecyclerView tipsRecycler;

  /**
   * A TextView rather than a Button, and this class registers no click listener on it.
   */
  @NonNull
  public final TextView openButton;

  public ActivityVipBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull TextView titleText, @NonNull TextView vipStateText, @NonNull RecyclerView packageRecycler, @NonNull RecyclerView tipsRecycler, @NonNull TextView openButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.vipStateText = vipStateText;
    this.packageRecycler = packageRecycler;
    this.tipsRecycler = tipsRecycler;
    this.openButton = openButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets false for attach, so its return value is the layout root. When
   * attachToParent is true the root is added with addView, which requires a non-null parent.
   */
  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the code after this block, where id still names the missing view.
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

      id = R.id.vipStateText;
      TextView vipStateText = ViewBindings.findChildViewById(rootView, id);
      if (vipStateText == null) {
        break missingId;
      }

      id = R.id.packageRecycler;
      RecyclerView packageRecycler = ViewBindings.findChildViewById(rootView, id);
      if (packageRecycler == null) {
        break missingId;
      }

      id = R.id.tipsRecycler;
      RecyclerView tipsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tipsRecycler == null) {
        break missingId;
      }

      id = R.id.openButton;
      TextView openButton = ViewBindings.findChildViewById(rootView, id);
      if (openButton == null) {
        break missingId;
      }

      // Reached only once all six lookups have passed; the root cast needs a LinearLayout.
      return new ActivityVipBinding((LinearLayout) rootView, backButton, titleText, vipStateText, packageRecycler, tipsRecycler, openButton);
    }
    // Example: with tipsRecycler absent, the four earlier lookups succeed, openButton is never
    // searched, and the message ends in :id/tipsRecycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
