/*
 * Ties the activity_two_chat layout to 18 typed view fields plus its RelativeLayout root. inflate
 * turns the layout into views and forwards the root to bind. bind searches for each required child
 * by ID, in the same order as the constructor's parameters, and throws on the first one absent. A
 * successful bind gives a binding whose fields reference the views of that one tree; getRoot hands
 * back its top. Among the views are a RecyclerView and an ExoPlayer PlayerView.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.garnolio.fj.R;

public final class ActivityTwoChatBinding implements ViewBinding {
  /**
   * This holds the view bind was given, cast to RelativeLayout; no ID lookup is done for it.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * The field is named in camel case from the layout ID R.id.bg_img. The same mapping applies to
   * bottom_input_layout, btn_feedback, end_layout, name_tv, progress_tv, prompt_full_tv,
   * prompt_more_tv, prompt_tv, recycler_view and send_et.
   */
  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final LinearLayout bottomInputLayout;

  @NonNull
  public final ImageView btnFeedback;

  @NonNull
  public final LinearLayout endLayout;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final ImageView lookAds;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView progressTv;

  @NonNull
  public final TextView promptFullTv;

  @NonNull
  public final TextView promptMoreTv;

  @NonNull
  public final TextView promptTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView scene;

  @NonNull
  public final TextView send;

  @NonNull
  public final EditText sendEt;

  @NonNull
  public final LinearLayout topView;

  @NonNull
  public final PlayerView videoView;

  public ActivityTwoChatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView bgImg, @NonNull LinearLayout bottomInputLayout,
      @NonNull ImageView btnFeedback, @NonNull LinearLayout endLayout, @NonNull ImageView headImg,
      @NonNull ImageView lookAds, @NonNull TextView nameTv, @NonNull TextView progressTv,
      @NonNull TextView promptFullTv, @NonNull TextView promptMoreTv, @NonNull TextView promptTv,
      @NonNull RecyclerView recyclerView, @NonNull TextView scene, @NonNull TextView send,
      @NonNull EditText sendEt, @NonNull LinearLayout topView, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.back = back;
    this.bgImg = bgImg;
    this.bottomInputLayout = bottomInputLayout;
    this.btnFeedback = btnFeedback;
    this.endLayout = endLayout;
    this.headImg = headImg;
    this.lookAds = lookAds;
    this.nameTv = nameTv;
    this.progressTv = progressTv;
    this.promptFullTv = promptFullTv;
    this.promptMoreTv = promptMoreTv;
    this.promptTv = promptTv;
    this.recyclerView = recyclerView;
    this.scene = scene;
    this.send = send;
    this.sendEt = sendEt;
    this.topView = topView;
    this.videoView = videoView;
  }

  /**
   * Narrowing the return type from View to RelativeLayout spares callers a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTwoChatBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with a null parent and no attach, leaving the root unattached and without
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTwoChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. parent, if given, only shapes the layout params, and addView
    // below attaches when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_two_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTwoChatBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its ID in id, so a break leaves id naming the failed view. For
    // example, if everything up to lookAds is found but name_tv is missing, id is R.id.name_tv and
    // the views after it are not searched.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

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

      id = R.id.btn_feedback;
      ImageView btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.end_layout;
      LinearLayout endLayout = ViewBindings.findChildViewById(rootView, id);
      if (endLayout == null) {
        break missingId;
      }

      id = R.id.headImg;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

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

      id = R.id.progress_tv;
      TextView progressTv = ViewBindings.findChildViewById(rootView, id);
      if (progressTv == null) {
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

      id = R.id.scene;
      TextView scene = ViewBindings.findChildViewById(rootView, id);
      if (scene == null) {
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

      id = R.id.videoView;
      // The target type is inferred from this declaration. A view with R.id.videoView that is not
      // a PlayerView throws ClassCastException here, before the null check.
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // This line runs only after all 18 lookups succeed. The argument order must match the
      // constructor's: the neighbouring TextViews progressTv, promptFullTv, promptMoreTv and
      // promptTv share a type, so a swap would compile silently.
      return new ActivityTwoChatBinding((RelativeLayout) rootView, back, bgImg, bottomInputLayout,
          btnFeedback, endLayout, headImg, lookAds, nameTv, progressTv, promptFullTv,
          promptMoreTv, promptTv, recyclerView, scene, send, sendEt, topView, videoView);
    }
    // The numeric ID is turned into its full resource name, for example
    // com.garnolio.fj:id/prompt_more_tv, so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is thrown as a NullPointerException, which is the type callers must catch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
