/*
 * Wraps the fragment_home_select layout, whose root is a RelativeLayout, as typed fields. The
 * fields are an ImageView, a FrameLayout card_carousel_container, a RecyclerView
 * card_recycler_view, and a SmartRefreshLayout with its ClassicsHeader. Callers either inflate the
 * layout through an inflate overload or pass an existing tree to bind; both routes end in bind,
 * the only place the views are looked up. bind checks the five views in order and throws on the
 * first absent one, so a binding returned by bind never holds a null field.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentHomeSelectBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView button;

  @NonNull
  public final FrameLayout cardCarouselContainer;

  @NonNull
  public final RecyclerView cardRecyclerView;

  @NonNull
  public final ClassicsHeader header;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  public FragmentHomeSelectBinding(@NonNull RelativeLayout rootView, @NonNull ImageView button,
      @NonNull FrameLayout cardCarouselContainer, @NonNull RecyclerView cardRecyclerView,
      @NonNull ClassicsHeader header, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.button = button;
    this.cardCarouselContainer = cardCarouselContainer;
    this.cardRecyclerView = cardRecyclerView;
    this.header = header;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached, so the caller must add it to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Adding the root is a separate step,
    // and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeSelectBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error below.
    int id;
    missingId: {
      // Checks run in this order: button, card_carousel_container, card_recycler_view,
      // classicsHeader, refresh_layout. The first null lookup ends the block with that id.
      id = R.id.button;
      ImageView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.card_carousel_container;
      FrameLayout cardCarouselContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardCarouselContainer == null) {
        break missingId;
      }

      id = R.id.card_recycler_view;
      RecyclerView cardRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cardRecyclerView == null) {
        break missingId;
      }

      // Uses the same classicsHeader id that fragment_home_all uses, and here too the view is
      // exposed as a field named header.
      id = R.id.classicsHeader;
      ClassicsHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout; a layout with a different root type throws
      // ClassCastException at this point.
      return new FragmentHomeSelectBinding((RelativeLayout) rootView, button, cardCarouselContainer,
          cardRecyclerView, header, refreshLayout);
    }
    // Turns the id of the first missing view into its resource name. For example, a missing
    // card_recycler_view produces a message ending in its package:id/card_recycler_view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
