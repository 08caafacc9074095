/*
 * Collects typed references to the twenty-two ID'd child views of the intimacy panel layout, plus
 * its root. inflate creates the view tree, adds it to the parent only when asked, and passes the
 * root to bind. Because the constructor is private, bind is the only way to get an instance. bind
 * looks up each child by ID in a fixed order and stops at the first one missing, throwing a
 * NullPointerException that names it, so a returned binding never holds a null view.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

/**
 * Holds the views of R.layout.view_intimay, the intimacy panel included in the chat screen: the
 * foldable panel with its stage marks, value and progress, the exclusive-name, scene, ranking and
 * explanation entries, the ad entry or companion countdown, and the announcement list. The root is
 * typed as LinearLayout.
 */
public final class ViewIntimayBinding implements ViewBinding {
  /**
   * Private unlike the child fields; callers reach the root only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by ID among the root's descendants, so this is never the same object as rootView.
   */
  @NonNull
  public final LinearLayout intimacyRoot;

  @NonNull
  public final LinearLayout intimacyBg;

  @NonNull
  public final ImageView fold;

  @NonNull
  public final ImageView heartIcon;

  @NonNull
  public final TextView intimacyLabel;

  @NonNull
  public final TextView intimacyValueTv;

  @NonNull
  public final ProgressBar intimacyProgress;

  /**
   * stage1 to stage8 are eight separate fields, each bound from its own ID; code that walks them
   * in order must list them itself, as there is no array.
   */
  @NonNull
  public final ImageView stage1;

  @NonNull
  public final ImageView stage2;

  @NonNull
  public final ImageView stage3;

  @NonNull
  public final ImageView stage4;

  @NonNull
  public final ImageView stage5;

  @NonNull
  public final ImageView stage6;

  @NonNull
  public final ImageView stage7;

  @NonNull
  public final ImageView stage8;

  @NonNull
  public final TextView callName;

  @NonNull
  public final TextView sceneBtn;

  @NonNull
  public final TextView rankingBtn;

  @NonNull
  public final ImageView explainBtn;

  @NonNull
  public final LinearLayout lookAdsLayout;

  @NonNull
  public final TextView intimacyCountdown;

  @NonNull
  public final RecyclerView announcementRecycler;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling it.
   */
  private ViewIntimayBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout intimacyRoot,
      @NonNull LinearLayout intimacyBg,
      @NonNull ImageView fold,
      @NonNull ImageView heartIcon,
      @NonNull TextView intimacyLabel,
      @NonNull TextView intimacyValueTv,
      @NonNull ProgressBar intimacyProgress,
      @NonNull ImageView stage1,
      @NonNull ImageView stage2,
      @NonNull ImageView stage3,
      @NonNull ImageView stage4,
      @NonNull ImageView stage5,
      @NonNull ImageView stage6,
      @NonNull ImageView stage7,
      @NonNull ImageView stage8,
      @NonNull TextView callName,
      @NonNull TextView sceneBtn,
      @NonNull TextView rankingBtn,
      @NonNull ImageView explainBtn,
      @NonNull LinearLayout lookAdsLayout,
      @NonNull TextView intimacyCountdown,
      @NonNull RecyclerView announcementRecycler) {
    this.rootView = rootView;
    this.intimacyRoot = intimacyRoot;
    this.intimacyBg = intimacyBg;
    this.fold = fold;
    this.heartIcon = heartIcon;
    this.intimacyLabel = intimacyLabel;
    this.intimacyValueTv = intimacyValueTv;
    this.intimacyProgress = intimacyProgress;
    this.stage1 = stage1;
    this.stage2 = stage2;
    this.stage3 = stage3;
    this.stage4 = stage4;
    this.stage5 = stage5;
    this.stage6 = stage6;
    this.stage7 = stage7;
    this.stage8 = stage8;
    this.callName = callName;
    this.sceneBtn = sceneBtn;
    this.rankingBtn = rankingBtn;
    this.explainBtn = explainBtn;
    this.lookAdsLayout = lookAdsLayout;
    this.intimacyCountdown = intimacyCountdown;
    this.announcementRecycler = announcementRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static ViewIntimayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent while not attaching lets the inflater build layout params for the root and
   * still return the panel root; attachToParent true with a null parent throws a
   * NullPointerException at addView.
   */
  @NonNull
  public static ViewIntimayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_intimay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all twenty-two IDs and which is itself a LinearLayout;
   * the subtree checks come first, so a wrong root type surfaces as a ClassCastException only
   * after every lookup succeeds.
   */
  @NonNull
  public static ViewIntimayBinding bind(@NonNull View rootView) {
    // Each step sets this before its lookup, so the error path can report exactly the view that
    // was missing.
    int id;
    missingId: {
      // The lookups run top to bottom and the first absent view ends them, so with both stage3 and
      // callName missing the message names only stage3.
      id = R.id.intimacy_root;
      LinearLayout intimacyRoot = ViewBindings.findChildViewById(rootView, id);
      if (intimacyRoot == null) {
        break missingId;
      }

      id = R.id.intimacy_bg;
      LinearLayout intimacyBg = ViewBindings.findChildViewById(rootView, id);
      if (intimacyBg == null) {
        break missingId;
      }

      id = R.id.fold;
      ImageView fold = ViewBindings.findChildViewById(rootView, id);
      if (fold == null) {
        break missingId;
      }

      id = R.id.heart_icon;
      ImageView heartIcon = ViewBindings.findChildViewById(rootView, id);
      if (heartIcon == null) {
        break missingId;
      }

      id = R.id.intimacy_label;
      TextView intimacyLabel = ViewBindings.findChildViewById(rootView, id);
      if (intimacyLabel == null) {
        break missingId;
      }

      id = R.id.intimacy_value_tv;
      TextView intimacyValueTv = ViewBindings.findChildViewById(rootView, id);
      if (intimacyValueTv == null) {
        break missingId;
      }

      id = R.id.intimacy_progress;
      // findChildViewById is generic, so each result is cast to the declared type; a view with
      // this ID but another class throws ClassCastException rather than taking the null branch.
      ProgressBar intimacyProgress = ViewBindings.findChildViewById(rootView, id);
      if (intimacyProgress == null) {
        break missingId;
      }

      id = R.id.stage1;
      ImageView stage1 = ViewBindings.findChildViewById(rootView, id);
      if (stage1 == null) {
        break missingId;
      }

      id = R.id.stage2;
      ImageView stage2 = ViewBindings.findChildViewById(rootView, id);
      if (stage2 == null) {
        break missingId;
      }

      id = R.id.stage3;
      ImageView stage3 = ViewBindings.findChildViewById(rootView, id);
      if (stage3 == null) {
        break missingId;
      }

      id = R.id.stage4;
      ImageView stage4 = ViewBindings.findChildViewById(rootView, id);
      if (stage4 == null) {
        break missingId;
      }

      id = R.id.stage5;
      ImageView stage5 = ViewBindings.findChildViewById(rootView, id);
      if (stage5 == null) {
        break missingId;
      }

      id = R.id.stage6;
      ImageView stage6 = ViewBindings.findChildViewById(rootView, id);
      if (stage6 == null) {
        break missingId;
      }

      id = R.id.stage7;
      ImageView stage7 = ViewBindings.findChildViewById(rootView, id);
      if (stage7 == null) {
        break missingId;
      }

      id = R.id.stage8;
      ImageView stage8 = ViewBindings.findChildViewById(rootView, id);
      if (stage8 == null) {
        break missingId;
      }

      id = R.id.call_name;
      TextView callName = ViewBindings.findChildViewById(rootView, id);
      if (callName == null) {
        break missingId;
      }

      id = R.id.scene_btn;
      TextView sceneBtn = ViewBindings.findChildViewById(rootView, id);
      if (sceneBtn == null) {
        break missingId;
      }

      id = R.id.ranking_btn;
      TextView rankingBtn = ViewBindings.findChildViewById(rootView, id);
      if (rankingBtn == null) {
        break missingId;
      }

      id = R.id.explain_btn;
      ImageView explainBtn = ViewBindings.findChildViewById(rootView, id);
      if (explainBtn == null) {
        break missingId;
      }

      id = R.id.look_ads_layout;
      LinearLayout lookAdsLayout = ViewBindings.findChildViewById(rootView, id);
      if (lookAdsLayout == null) {
        break missingId;
      }

      id = R.id.intimacy_countdown;
      TextView intimacyCountdown = ViewBindings.findChildViewById(rootView, id);
      if (intimacyCountdown == null) {
        break missingId;
      }

      id = R.id.announcement_recycler;
      RecyclerView announcementRecycler = ViewBindings.findChildViewById(rootView, id);
      if (announcementRecycler == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned a view; the argument order must match
      // the constructor's parameter list, since neighbours often share a type and a swap would
      // still compile.
      return new ViewIntimayBinding((LinearLayout) rootView, intimacyRoot, intimacyBg, fold, heartIcon, intimacyLabel, intimacyValueTv, intimacyProgress, stage1, stage2, stage3, stage4, stage5, stage6, stage7, stage8, callName, sceneBtn, rankingBtn, explainBtn, lookAdsLayout, intimacyCountdown, announcementRecycler);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message reads
    // as a resource name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of building a binding with null fields means every public field can be
    // dereferenced without a check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
