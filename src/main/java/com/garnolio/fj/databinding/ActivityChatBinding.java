/*
 * Binds the views of the activity_chat layout, including an included intimacy section, to typed
 * final fields. Callers inflate through inflate or hand an existing root to bind; bind looks up
 * each required id in a fixed order and throws naming the first one it cannot find. The included
 * section is not exposed as a raw view but as a ViewIntimayBinding built from its root, so its own
 * views are reached through that nested binding. getRoot returns the RelativeLayout stored as
 * rootView.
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

public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final LinearLayout bottomInputLayout;

  @NonNull
  public final ImageView btnFeedback;

  @NonNull
  public final ImageView headImg;

  /**
   * Nested binding for the section found under the id intimacy_ll, created in bind from that
   * section's root view.
   */
  @NonNull
  public final ViewIntimayBinding intimacyLayout;

  @NonNull
  public final ImageView lookAds;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressBarLayout;

  @NonNull
  public final TextView progressBarTv;

  @NonNull
  public final TextView promptFullTv;

  @NonNull
  public final TextView promptMoreTv;

  @NonNull
  public final TextView promptTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView send;

  @NonNull
  public final EditText sendEt;

  @NonNull
  public final LinearLayout topView;

  /**
   * Stores the given views and nested binding as they are, with no checks; bind is the path that
   * verifies every view exists first.
   */
  public ActivityChatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView bgImg, @NonNull LinearLayout bottomInputLayout,
      @NonNull ImageView btnFeedback, @NonNull ImageView headImg,
      @NonNull ViewIntimayBinding intimacyLayout, @NonNull ImageView lookAds,
      @NonNull TextView nameTv, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout progressBarLayout, @NonNull TextView progressBarTv,
      @NonNull TextView promptFullTv, @NonNull TextView promptMoreTv, @NonNull TextView promptTv,
      @NonNull RecyclerView recyclerView, @NonNull TextView send, @NonNull EditText sendEt,
      @NonNull LinearLayout topView) {
    this.rootView = rootView;
    this.back = back;
    this.bgImg = bgImg;
    this.bottomInputLayout = bottomInputLayout;
    this.btnFeedback = btnFeedback;
    this.headImg = headImg;
    this.intimacyLayout = intimacyLayout;
    this.lookAds = lookAds;
    this.nameTv = nameTv;
    this.progressBar = progressBar;
    this.progressBarLayout = progressBarLayout;
    this.progressBarTv = progressBarTv;
    this.promptFullTv = promptFullTv;
    this.promptMoreTv = promptMoreTv;
    this.promptTv = promptTv;
    this.recyclerView = recyclerView;
    this.send = send;
    this.sendEt = sendEt;
    this.topView = topView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the returned root is not in any
    // hierarchy yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only shapes layout params, then adds the
    // root itself when requested; a null parent with attachToParent true fails with
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Every lookup records its id before searching, so breaking out on the first null leaves id
    // naming that view; reaching the return inside means all eighteen were found.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bgImg;
      ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      // Snake-case ids map to camel-case fields, for example bottom_input_layout to
      // bottomInputLayout; ids ending in _ll, such as intimacy_ll and progressBar_ll, map to
      // fields ending in Layout.
      id = R.id.bottom_input_layout;
      LinearLayout bottomInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomInputLayout == null) {
        break missingId;
      }

      id = R.id.btn_feedback;
      ImageView btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.headImg;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.intimacy_ll;
      // Looked up as a plain View because it is the root of the included section, which is only
      // typed once wrapped below.
      View intimacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (intimacyLayout == null) {
        break missingId;
      }
      // Wrapping happens before the remaining lookups, so this nested bind runs even if a later
      // view of this layout turns out to be missing.
      ViewIntimayBinding binding_intimacyLayout = ViewIntimayBinding.bind(intimacyLayout);

      id = R.id.lookAds;
      ImageView lookAds = ViewBindings.findChildViewById(rootView, id);
      if (lookAds == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBar_ll;
      LinearLayout progressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.progressBar_tv;
      TextView progressBarTv = ViewBindings.findChildViewById(rootView, id);
      if (progressBarTv == null) {
        break missingId;
      }

      id = R.id.prompt_full_tv;
      TextView promptFullTv = ViewBindings.findChildViewById(rootView, id);
      if (promptFullTv == null) {
        break missingId;
      }

      id = R.id.prompt_more_tv;
      TextView promptMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (promptMoreTv == null) {
        break missingId;
      }

      id = R.id.prompt_tv;
      TextView promptTv = ViewBindings.findChildViewById(rootView, id);
      if (promptTv == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.send_et;
      EditText sendEt = ViewBindings.findChildViewById(rootView, id);
      if (sendEt == null) {
        break missingId;
      }

      id = R.id.topView;
      LinearLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout whose root is another type throws
      // ClassCastException here.
      return new ActivityChatBinding((RelativeLayout) rootView, back, bgImg, bottomInputLayout,
          btnFeedback, headImg, binding_intimacyLayout, lookAds, nameTv, progressBar,
          progressBarLayout, progressBarTv, promptFullTv, promptMoreTv, promptTv, recyclerView,
          send, sendEt, topView);
    }
    // getResourceName turns the id into a full name such as package:id/send_et, which the message
    // uses instead of the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
