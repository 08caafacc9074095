/*
 * Wraps the views of the activity_new_task_evaluate layout so callers reach them through typed
 * final fields instead of repeated lookups. Either inflate overload builds the view tree and hands
 * its root to bind. bind looks up nine child views by ID and throws at the first one absent; if
 * all are found, it passes them with the root to the constructor. getRoot returns the top
 * LinearLayout, the view an activity would hand to setContentView.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class ActivityNewTaskEvaluateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final TextView button;

  @NonNull
  public final LinearLayout douyinLayout;

  @NonNull
  public final TextView paste;

  @NonNull
  public final RecyclerView shareImageList;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final EditText shareLinkInput;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout xoaphongshuLayout;

  /**
   * Only stores the references it is given; all checks happen in bind, so calling this directly
   * skips the missing-view check.
   */
  public ActivityNewTaskEvaluateBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backView, @NonNull TextView button, @NonNull LinearLayout douyinLayout,
      @NonNull TextView paste, @NonNull RecyclerView shareImageList,
      @NonNull NestedScrollView scrollView, @NonNull EditText shareLinkInput,
      @NonNull TextView title, @NonNull LinearLayout xoaphongshuLayout) {
    this.rootView = rootView;
    this.backView = backView;
    this.button = button;
    this.douyinLayout = douyinLayout;
    this.paste = paste;
    this.shareImageList = shareImageList;
    this.scrollView = scrollView;
    this.shareLinkInput = shareLinkInput;
    this.title = title;
    this.xoaphongshuLayout = xoaphongshuLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewTaskEvaluateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the layout root gets no layout params from a container and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewTaskEvaluateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach because, with attach set, LayoutInflater returns the
    // parent rather than the layout's own root, and bind needs that root; attaching is then done
    // by hand below.
    View root = inflater.inflate(R.layout.activity_new_task_evaluate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewTaskEvaluateBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out and is reported by its resource name.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the ID that failed; the
    // lookup order decides which ID is reported when several are missing.
    missingId: {
      id = R.id.back;
      ImageView backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.douyin_layout;
      LinearLayout douyinLayout = ViewBindings.findChildViewById(rootView, id);
      if (douyinLayout == null) {
        break missingId;
      }

      id = R.id.paste;
      TextView paste = ViewBindings.findChildViewById(rootView, id);
      if (paste == null) {
        break missingId;
      }

      // The rv_img ID is bound to the field shareImageList, so the field name does not match the
      // layout ID.
      id = R.id.rv_img;
      RecyclerView shareImageList = ViewBindings.findChildViewById(rootView, id);
      if (shareImageList == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.share_link;
      EditText shareLinkInput = ViewBindings.findChildViewById(rootView, id);
      if (shareLinkInput == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.xoaphongshu_layout;
      LinearLayout xoaphongshuLayout = ViewBindings.findChildViewById(rootView, id);
      if (xoaphongshuLayout == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root type fails
      // here with a ClassCastException instead of the missing-view error.
      return new ActivityNewTaskEvaluateBinding((LinearLayout) rootView, backView, button,
          douyinLayout, paste, shareImageList, scrollView, shareLinkInput, title,
          xoaphongshuLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
