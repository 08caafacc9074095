/*
 * Gives typed access to the fourteen id-carrying children of one screen layout, plus its root.
 * Creation runs from inflate to bind, or through bind alone on an existing root. bind walks the
 * ids in a fixed sequence, leaves the labeled block at the first one with no matching view, and
 * turns that id into a resource name for the exception. When every lookup succeeds, the root is
 * cast to RelativeLayout and all fifteen references go to the constructor in one call. The holder
 * sets no adapters, listeners or text.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

/**
 * Holds the views of R.layout.activity_group_chat that carry an ID: the top bar with the scene
 * name, the background image, the role strip, the message list, the @-mention list, the
 * inspiration panel and the input bar. The root is typed as RelativeLayout.
 */
public final class ActivityGroupChatBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed as RelativeLayout because bind casts the passed root to that class.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final LinearLayout bottomInputLayout;

  @NonNull
  public final ImageView inspirationView;

  @NonNull
  public final LinearLayout inspirationLayout;

  /**
   * One of four RecyclerViews in this holder; nothing here sets an adapter or layout manager on
   * any of them.
   */
  @NonNull
  public final RecyclerView inspirationList;

  @NonNull
  public final ProgressBar inspirationLoading;

  @NonNull
  public final RecyclerView mentionList;

  /**
   * The only EditText among the fields; the other text-bearing views are TextViews.
   */
  @NonNull
  public final EditText messageInput;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final RecyclerView roleList;

  @NonNull
  public final TextView send;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RelativeLayout topLayout;

  /**
   * The four RecyclerViews, three ImageViews, and the pairs of TextViews and LinearLayouts share
   * types, so a reordered argument compiles and silently binds the wrong view; this order must
   * match bind's call.
   */
  public ActivityGroupChatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backView,
      @NonNull ImageView bgImg, @NonNull LinearLayout bottomInputLayout,
      @NonNull ImageView inspirationView, @NonNull LinearLayout inspirationLayout,
      @NonNull RecyclerView inspirationList, @NonNull ProgressBar inspirationLoading,
      @NonNull RecyclerView mentionList, @NonNull EditText messageInput,
      @NonNull RecyclerView messageList, @NonNull RecyclerView roleList, @NonNull TextView send,
      @NonNull TextView titleView, @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.backView = backView;
    this.bgImg = bgImg;
    this.bottomInputLayout = bottomInputLayout;
    this.inspirationView = inspirationView;
    this.inspirationLayout = inspirationLayout;
    this.inspirationList = inspirationList;
    this.inspirationLoading = inspirationLoading;
    this.mentionList = mentionList;
    this.messageInput = messageInput;
    this.messageList = messageList;
    this.roleList = roleList;
    this.send = send;
    this.titleView = titleView;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes are ignored and the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the result is the layout root; parent, if present, still
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_group_chat, parent, false);
    if (attachToParent) {
      // Needs parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupChatBinding bind(@NonNull View rootView) {
    // After a break, this is the id of the first view that could not be found.
    int id;
    missingId: {
      id = R.id.backView;
      ImageView backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      // Snake-case resource names such as bg_img map to camelCase fields; renaming the id in the
      // layout means updating this constant.
      id = R.id.bg_img;
      ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.bottom_input_layout;
      LinearLayout bottomInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomInputLayout == null) {
        break missingId;
      }

      id = R.id.inspirationView;
      ImageView inspirationView = ViewBindings.findChildViewById(rootView, id);
      if (inspirationView == null) {
        break missingId;
      }

      id = R.id.inspirationLayout;
      LinearLayout inspirationLayout = ViewBindings.findChildViewById(rootView, id);
      if (inspirationLayout == null) {
        break missingId;
      }

      id = R.id.inspirationList;
      RecyclerView inspirationList = ViewBindings.findChildViewById(rootView, id);
      if (inspirationList == null) {
        break missingId;
      }

      id = R.id.inspirationLoading;
      // Declared as ProgressBar, so a view with this id but of another class throws
      // ClassCastException at this assignment instead of taking the missing-view path.
      ProgressBar inspirationLoading = ViewBindings.findChildViewById(rootView, id);
      if (inspirationLoading == null) {
        break missingId;
      }

      id = R.id.mentionList;
      RecyclerView mentionList = ViewBindings.findChildViewById(rootView, id);
      if (mentionList == null) {
        break missingId;
      }

      id = R.id.messageInput;
      EditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.messageList;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.roleList;
      RecyclerView roleList = ViewBindings.findChildViewById(rootView, id);
      if (roleList == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.topLayout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Only reached after all fourteen lookups succeed; the cast fails with ClassCastException if
      // the root is not a RelativeLayout.
      return new ActivityGroupChatBinding((RelativeLayout) rootView, backView, bgImg,
          bottomInputLayout, inspirationView, inspirationLayout, inspirationList,
          inspirationLoading, mentionList, messageInput, messageList, roleList, send, titleView,
          topLayout);
    }
    // For example, a missing send view makes this the resource name ending in :id/send.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
