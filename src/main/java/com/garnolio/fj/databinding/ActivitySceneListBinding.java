/*
 * Maps the ID-bearing views of R.layout.activity_scene_list onto typed final fields, so callers
 * reach each tab, underline, button, the refresh container and the list without their own
 * findViewById calls. Both inflate overloads end in bind, which can also be called on a root that
 * is already inflated. bind checks seventeen IDs in a fixed order and either builds the binding
 * from all of them or throws a NullPointerException naming the first it could not find. Each
 * successful call returns a new binding object.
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
 * Typed views for R.layout.activity_scene_list: the four label tabs with their underlines, the
 * feedback button and the refreshable scene list with its load-more footer.
 */
public final class ActivitySceneListBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it is given to LinearLayout, so the layout's
   * top element must be one.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnFeedback;

  @NonNull
  public final LinearLayout btnHeartthrobLabel;

  @NonNull
  public final TextView tvLabelHeartthrob;

  @NonNull
  public final View viewLabelHeartthrobLine;

  /**
   * Takes the LinearLayout slot of the group whose label and underline are tvLabelAll and
   * viewLabelAllLine, the same position btnHeartthrobLabel, btnAmbiguous and btnLove take in their
   * groups.
   */
  @NonNull
  public final LinearLayout btnClose;

  @NonNull
  public final TextView tvLabelAll;

  @NonNull
  public final View viewLabelAllLine;

  @NonNull
  public final LinearLayout btnAmbiguous;

  @NonNull
  public final TextView tvLabelAmbiguous;

  @NonNull
  public final View viewLabelAmbiguousLine;

  @NonNull
  public final LinearLayout btnLove;

  @NonNull
  public final TextView tvLabelLove;

  @NonNull
  public final View viewLabelLoveLine;

  /**
   * loadMoreLayout is looked up separately from the same root, so bind does not check that it sits
   * inside this layout.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvScenes;

  @NonNull
  public final ClassicsFooter loadMoreLayout;

  public ActivitySceneListBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack, @NonNull ImageView btnFeedback, @NonNull LinearLayout btnHeartthrobLabel, @NonNull TextView tvLabelHeartthrob, @NonNull View viewLabelHeartthrobLine, @NonNull LinearLayout btnClose, @NonNull TextView tvLabelAll, @NonNull View viewLabelAllLine, @NonNull LinearLayout btnAmbiguous, @NonNull TextView tvLabelAmbiguous, @NonNull View viewLabelAmbiguousLine, @NonNull LinearLayout btnLove, @NonNull TextView tvLabelLove, @NonNull View viewLabelLoveLine, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvScenes, @NonNull ClassicsFooter loadMoreLayout) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnFeedback = btnFeedback;
    this.btnHeartthrobLabel = btnHeartthrobLabel;
    this.tvLabelHeartthrob = tvLabelHeartthrob;
    this.viewLabelHeartthrobLine = viewLabelHeartthrobLine;
    this.btnClose = btnClose;
    this.tvLabelAll = tvLabelAll;
    this.viewLabelAllLine = viewLabelAllLine;
    this.btnAmbiguous = btnAmbiguous;
    this.tvLabelAmbiguous = tvLabelAmbiguous;
    this.viewLabelAmbiguousLine = viewLabelAmbiguousLine;
    this.btnLove = btnLove;
    this.tvLabelLove = tvLabelLove;
    this.viewLabelLoveLine = viewLabelLoveLine;
    this.refreshLayout = refreshLayout;
    this.rvScenes = rvScenes;
    this.loadMoreLayout = loadMoreLayout;
  }

  /**
   * Narrows the View return type declared by ViewBinding to LinearLayout, so callers get the
   * concrete root type without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes are not turned into LayoutParams, and nothing
   * is attached.
   */
  @NonNull
  public static ActivitySceneListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to the inflater so the call returns the layout's own root rather than
   * parent; parent only supplies LayoutParams.
   */
  @NonNull
  public static ActivitySceneListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scene_list, parent, false);
    // Attaching is done by hand after inflation, so parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the IDs in declaration order, and later IDs are never checked once one is missing. A
   * view with the right ID but the wrong class fails with a ClassCastException at its assignment,
   * because findChildViewById is generic and the cast is made at the call site.
   */
  @NonNull
  public static ActivitySceneListBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Every break lands just after this block, and only the return inside it exits normally, so
    // reaching the code after the block means a view was missing.
    missingId: {
      id = R.id.btnBack;
      // Searches the root's children and their descendants, not rootView itself, so an ID placed
      // on the root element is not found here.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnFeedback;
      ImageView btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btnHeartthrobLabel;
      LinearLayout btnHeartthrobLabel = ViewBindings.findChildViewById(rootView, id);
      if (btnHeartthrobLabel == null) {
        break missingId;
      }

      id = R.id.tvLabelHeartthrob;
      TextView tvLabelHeartthrob = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelHeartthrob == null) {
        break missingId;
      }

      id = R.id.viewLabelHeartthrobLine;
      View viewLabelHeartthrobLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLabelHeartthrobLine == null) {
        break missingId;
      }

      id = R.id.btnClose;
      LinearLayout btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tvLabelAll;
      TextView tvLabelAll = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelAll == null) {
        break missingId;
      }

      id = R.id.viewLabelAllLine;
      View viewLabelAllLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLabelAllLine == null) {
        break missingId;
      }

      id = R.id.btnAmbiguous;
      LinearLayout btnAmbiguous = ViewBindings.findChildViewById(rootView, id);
      if (btnAmbiguous == null) {
        break missingId;
      }

      id = R.id.tvLabelAmbiguous;
      TextView tvLabelAmbiguous = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelAmbiguous == null) {
        break missingId;
      }

      id = R.id.viewLabelAmbiguousLine;
      View viewLabelAmbiguousLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLabelAmbiguousLine == null) {
        break missingId;
      }

      id = R.id.btnLove;
      LinearLayout btnLove = ViewBindings.findChildViewById(rootView, id);
      if (btnLove == null) {
        break missingId;
      }

      id = R.id.tvLabelLove;
      TextView tvLabelLove = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelLove == null) {
        break missingId;
      }

      id = R.id.viewLabelLoveLine;
      View viewLabelLoveLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLabelLoveLine == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvScenes;
      RecyclerView rvScenes = ViewBindings.findChildViewById(rootView, id);
      if (rvScenes == null) {
        break missingId;
      }

      id = R.id.loadMoreLayout;
      ClassicsFooter loadMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreLayout == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; the cast then throws ClassCastException
      // if rootView is not a LinearLayout.
      return new ActivitySceneListBinding((LinearLayout) rootView, btnBack, btnFeedback, btnHeartthrobLabel, tvLabelHeartthrob, viewLabelHeartthrobLine, btnClose, tvLabelAll, viewLabelAllLine, btnAmbiguous, tvLabelAmbiguous, viewLabelAmbiguousLine, btnLove, tvLabelLove, viewLabelLoveLine, refreshLayout, rvScenes, loadMoreLayout);
    }
    // Example: if rvScenes is absent, id still holds R.id.rvScenes and getResourceName gives a
    // name of the form package:id/rvScenes.
    String missingId = rootView.getResources().getResourceName(id);
    // Both inflate overloads return bind's result directly, so this exception also comes out of
    // them.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
