/*
 * Bundles the child views of one inflated screen layout into typed final fields, so callers reach
 * them without repeated lookups or casts. Callers either go through an inflate overload, which
 * inflates the layout and hands its root to bind, or call bind on a root they already hold. bind
 * resolves each required child by id in a fixed order and throws at the first one it cannot find.
 * Otherwise it builds the holder, and nothing here changes the views afterwards.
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
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Typed views for R.layout.activity_currency_details: the paged coin flow list inside its refresh
 * layout and footer.
 */
public final class ActivityCurrencyDetailsBinding implements ViewBinding {
  /**
   * The layout root, which getRoot returns; bind fills it by casting the view it receives, so that
   * view must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ClassicsFooter footer;

  public ActivityCurrencyDetailsBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull TextView titleText, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recycler, @NonNull ClassicsFooter footer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.refreshLayout = refreshLayout;
    this.recycler = recycler;
    this.footer = footer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCurrencyDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build LayoutParams from, so the root's layout_
    // attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCurrencyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root get LayoutParams from parent, while the call
    // still returns the root itself rather than parent.
    View root = inflater.inflate(R.layout.activity_currency_details, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, so that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCurrencyDetailsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the code after this block, with id still set to the missing view's
    // id.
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

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.footer;
      ClassicsFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      return new ActivityCurrencyDetailsBinding((LinearLayout) rootView, backButton, titleText, refreshLayout, recycler, footer);
    }
    // Only the first absent view in lookup order is reported; if titleText is missing, id is
    // R.id.titleText and the resource name ends in :id/titleText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
