/*
 * Binds the activity_hall_of_fame layout into one object holding its root and eight child views,
 * among them a RecyclerView and a nested RelativeLayout. The inflate overloads inflate the layout
 * and pass the root to bind. bind looks up each child by id and either builds the binding or
 * throws naming the first view it could not find. getRoot returns the outer RelativeLayout.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class ActivityHallOfFameBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView btnFeedback;

  @NonNull
  public final ImageView button;

  /**
   * bind only looks this list up; it attaches no adapter or layout manager to it.
   */
  @NonNull
  public final RecyclerView carouselRecyclerView;

  @NonNull
  public final TextView content;

  /**
   * Declared, and looked up, as an ImageView even though its name suggests a text view.
   */
  @NonNull
  public final ImageView nameTv;

  /**
   * A RelativeLayout found inside the root; it is a separate view from rootView.
   */
  @NonNull
  public final RelativeLayout topView;

  @NonNull
  public final TextView tvCount;

  /**
   * Stores the references as given; bind calls this only after every lookup has returned a
   * non-null view.
   */
  public ActivityHallOfFameBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView btnFeedback, @NonNull ImageView button,
      @NonNull RecyclerView carouselRecyclerView, @NonNull TextView content,
      @NonNull ImageView nameTv, @NonNull RelativeLayout topView, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.back = back;
    this.btnFeedback = btnFeedback;
    this.button = button;
    this.carouselRecyclerView = carouselRecyclerView;
    this.content = content;
    this.nameTv = nameTv;
    this.topView = topView;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHallOfFameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root's layout_ attributes yield no
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHallOfFameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root itself is returned; when attaching is
    // requested, it is done by hand below.
    View root = inflater.inflate(R.layout.activity_hall_of_fame, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs the lookups in field order. The first null breaks out of the labeled block with id naming
   * that view, so only the first missing view is reported.
   */
  @NonNull
  public static ActivityHallOfFameBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btn_feedback;
      ImageView btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.button;
      ImageView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.carousel_recycler_view;
      RecyclerView carouselRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (carouselRecyclerView == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.name_tv;
      ImageView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.topView;
      RelativeLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // The cast runs after all eight lookups succeed and throws ClassCastException if rootView is
      // not a RelativeLayout.
      return new ActivityHallOfFameBinding((RelativeLayout) rootView, back, btnFeedback, button,
          carouselRecyclerView, content, nameTv, topView, tvCount);
    }
    // For example, if tv_count is the only absent view, id still equals R.id.tv_count here, and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
