/*
 * Ties the activity_there_chat layout to 21 typed view fields plus its RelativeLayout root.
 * inflate builds the view tree from the layout and passes the root to bind. bind looks up each
 * required child by ID in a fixed order and fails on the first one that is absent. Only when every
 * lookup succeeds does it call the constructor, which stores each reference in a final field.
 * getRoot returns the same root that bind received. The fields include a RecyclerView and an
 * ExoPlayer PlayerView.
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

public final class ActivityThereChatBinding implements ViewBinding {
  /**
   * This is the view given to bind, cast to RelativeLayout. Unlike the other fields, it is not
   * looked up by ID.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Field names are camel-case forms of the layout IDs: bgImg comes from R.id.bg_img, while IDs
   * such as headImg and topView are used as written.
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
  public final ImageView headImg1;

  @NonNull
  public final ImageView headImg2;

  @NonNull
  public final ImageView lookAds;

  @NonNull
  public final TextView nameTv1;

  @NonNull
  public final TextView nameTv2;

  @NonNull
  public final TextView progressTv;

  @NonNull
  public final TextView promptFullTv;

  @NonNull
  public final TextView promptTv1;

  @NonNull
  public final TextView promptTv2;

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

  /**
   * The view with R.id.videoView must be a PlayerView or a subclass, or the assignment in bind
   * fails with ClassCastException.
   */
  @NonNull
  public final PlayerView videoView;

  public ActivityThereChatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView bgImg, @NonNull LinearLayout bottomInputLayout,
      @NonNull ImageView btnFeedback, @NonNull LinearLayout endLayout, @NonNull ImageView headImg,
      @NonNull ImageView headImg1, @NonNull ImageView headImg2, @NonNull ImageView lookAds,
      @NonNull TextView nameTv1, @NonNull TextView nameTv2, @NonNull TextView progressTv,
      @NonNull TextView promptFullTv, @NonNull TextView promptTv1, @NonNull TextView promptTv2,
      @NonNull RecyclerView recyclerView, @NonNull TextView scene, @NonNull TextView send,
      @NonNull EditText sendEt, @NonNull LinearLayout topView, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.back = back;
    this.bgImg = bgImg;
    this.bottomInputLayout = bottomInputLayout;
    this.btnFeedback = btnFeedback;
    this.endLayout = endLayout;
    this.headImg = headImg;
    this.headImg1 = headImg1;
    this.headImg2 = headImg2;
    this.lookAds = lookAds;
    this.nameTv1 = nameTv1;
    this.nameTv2 = nameTv2;
    this.progressTv = progressTv;
    this.promptFullTv = promptFullTv;
    this.promptTv1 = promptTv1;
    this.promptTv2 = promptTv2;
    this.recyclerView = recyclerView;
    this.scene = scene;
    this.send = send;
    this.sendEt = sendEt;
    this.topView = topView;
    this.videoView = videoView;
  }

  /**
   * The return type is narrowed to RelativeLayout, so callers get the concrete root class without
   * a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThereChatBinding inflate(@NonNull LayoutInflater inflater) {
    // This equals the three-argument form with no parent and no attach, so the root stays detached
    // and has no layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThereChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A non-null parent only supplies layout params, and
    // attaching, when asked for, is done below by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_there_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThereChatBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is one exit for all 21 misses. id is assigned before every lookup, so when
    // a check breaks out, id holds the ID that failed and no later view is searched.
    missingId: {
      id = R.id.back;
      // findChildViewById is generic on the target type. A view with this ID but a class other
      // than ImageView therefore fails with ClassCastException rather than reaching the null
      // check.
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

      id = R.id.headImg1;
      ImageView headImg1 = ViewBindings.findChildViewById(rootView, id);
      if (headImg1 == null) {
        break missingId;
      }

      id = R.id.headImg2;
      ImageView headImg2 = ViewBindings.findChildViewById(rootView, id);
      if (headImg2 == null) {
        break missingId;
      }

      id = R.id.lookAds;
      ImageView lookAds = ViewBindings.findChildViewById(rootView, id);
      if (lookAds == null) {
        break missingId;
      }

      id = R.id.name_tv1;
      TextView nameTv1 = ViewBindings.findChildViewById(rootView, id);
      if (nameTv1 == null) {
        break missingId;
      }

      id = R.id.name_tv2;
      TextView nameTv2 = ViewBindings.findChildViewById(rootView, id);
      if (nameTv2 == null) {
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

      id = R.id.prompt_tv1;
      TextView promptTv1 = ViewBindings.findChildViewById(rootView, id);
      if (promptTv1 == null) {
        break missingId;
      }

      id = R.id.prompt_tv2;
      TextView promptTv2 = ViewBindings.findChildViewById(rootView, id);
      if (promptTv2 == null) {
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
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // This line is reached only when all 21 lookups returned non-null. Arguments must follow the
      // constructor's parameter order exactly: six neighbouring TextViews, nameTv1 through
      // promptTv2, share a type, so a swap would still compile but put views in the wrong fields.
      return new ActivityThereChatBinding((RelativeLayout) rootView, back, bgImg,
          bottomInputLayout, btnFeedback, endLayout, headImg, headImg1, headImg2, lookAds, nameTv1,
          nameTv2, progressTv, promptFullTv, promptTv1, promptTv2, recyclerView, scene, send, sendEt,
          topView, videoView);
    }
    // getResourceName turns the numeric ID into a package:type/entry string, for example
    // com.garnolio.fj:id/send_et, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The absent view is reported as a NullPointerException rather than a more specific type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
