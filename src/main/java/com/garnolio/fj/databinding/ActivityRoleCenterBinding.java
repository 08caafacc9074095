/*
 * Turns the 41 id-carrying children of one screen layout, plus its root, into typed final fields.
 * The inflate overloads build the view tree and pass its root to bind, and bind may also be given
 * a root inflated elsewhere. bind resolves the ids strictly in sequence and leaves the labeled
 * block at the first one that matches no view, throwing with that id's resource name; so an
 * instance from bind never holds a null field. The holder sets no text, listeners or visibility,
 * so other code drives the tabs, stages and buttons through these references.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

/**
 * Typed views for R.layout.activity_role_center: the header, the intimacy strip, the four tab
 * buttons with their labels and underlines, and the frame the tab fragments are added to.
 */
public final class ActivityRoleCenterBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the received root to RelativeLayout to fill it.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivGender;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final ImageView ivAdConfig;

  @NonNull
  public final TextView tvIntimacyLv;

  /**
   * Nothing here sets its max or progress; they stay as the layout defines them until other code
   * changes them.
   */
  @NonNull
  public final ProgressBar progressIntimacy;

  @NonNull
  public final TextView tvNextLv;

  @NonNull
  public final ImageView ivIntimacyExplain;

  /**
   * tvStage1 to tvStage8 are eight TextViews, while tvLine1 to tvLine7 are only seven plain Views,
   * so index-based code over the stages has no line for stage 8.
   */
  @NonNull
  public final TextView tvStage1;

  /**
   * Typed as View, like every tvLine and line field, so only View methods such as setVisibility or
   * setBackgroundColor apply without a cast.
   */
  @NonNull
  public final View tvLine1;

  @NonNull
  public final TextView tvStage2;

  @NonNull
  public final View tvLine2;

  @NonNull
  public final TextView tvStage3;

  @NonNull
  public final View tvLine3;

  @NonNull
  public final TextView tvStage4;

  @NonNull
  public final View tvLine4;

  @NonNull
  public final TextView tvStage5;

  @NonNull
  public final View tvLine5;

  @NonNull
  public final TextView tvStage6;

  @NonNull
  public final View tvLine6;

  @NonNull
  public final TextView tvStage7;

  @NonNull
  public final View tvLine7;

  @NonNull
  public final TextView tvStage8;

  /**
   * Typed as LinearLayout, not TextView; tvTabInfo and lineInfo are held as separate fields.
   */
  @NonNull
  public final LinearLayout tvInfoTab;

  @NonNull
  public final TextView tvTabInfo;

  @NonNull
  public final View lineInfo;

  @NonNull
  public final LinearLayout tvIntimacyTab;

  @NonNull
  public final TextView tvTabIntimacy;

  @NonNull
  public final View lineIntimacy;

  @NonNull
  public final LinearLayout tvPrivateAlbum;

  @NonNull
  public final TextView tvTabAlbum;

  @NonNull
  public final View lineAlbum;

  /**
   * The other three tab containers are LinearLayouts but this one is a RelativeLayout, so code
   * handling all four alike must use a shared supertype such as ViewGroup.
   */
  @NonNull
  public final RelativeLayout tvFriendCircle;

  @NonNull
  public final TextView tvTabFriend;

  @NonNull
  public final View lineFriend;

  /**
   * Typed as ImageView, so the layout element with this id must be an ImageView or a subclass of
   * it.
   */
  @NonNull
  public final ImageView layoutLockedMoments;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final TextView tvJoinHarem;

  @NonNull
  public final TextView tvStartChat;

  /**
   * Takes 42 references in one positional list; with 18 TextViews and 11 plain Views among them,
   * swapping same-typed arguments still compiles, so this list, bind's call and the field
   * assignments must stay in the same order.
   */
  public ActivityRoleCenterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bgImg, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull ImageView ivGender, @NonNull TextView tvMore, @NonNull ImageView ivAdConfig, @NonNull TextView tvIntimacyLv, @NonNull ProgressBar progressIntimacy, @NonNull TextView tvNextLv, @NonNull ImageView ivIntimacyExplain, @NonNull TextView tvStage1, @NonNull View tvLine1, @NonNull TextView tvStage2, @NonNull View tvLine2, @NonNull TextView tvStage3, @NonNull View tvLine3, @NonNull TextView tvStage4, @NonNull View tvLine4, @NonNull TextView tvStage5, @NonNull View tvLine5, @NonNull TextView tvStage6, @NonNull View tvLine6, @NonNull TextView tvStage7, @NonNull View tvLine7, @NonNull TextView tvStage8, @NonNull LinearLayout tvInfoTab, @NonNull TextView tvTabInfo, @NonNull View lineInfo, @NonNull LinearLayout tvIntimacyTab, @NonNull TextView tvTabIntimacy, @NonNull View lineIntimacy, @NonNull LinearLayout tvPrivateAlbum, @NonNull TextView tvTabAlbum, @NonNull View lineAlbum, @NonNull RelativeLayout tvFriendCircle, @NonNull TextView tvTabFriend, @NonNull View lineFriend, @NonNull ImageView layoutLockedMoments, @NonNull FrameLayout frame, @NonNull TextView tvJoinHarem, @NonNull TextView tvStartChat) {
    this.rootView = rootView;
    this.bgImg = bgImg;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.ivGender = ivGender;
    this.tvMore = tvMore;
    this.ivAdConfig = ivAdConfig;
    this.tvIntimacyLv = tvIntimacyLv;
    this.progressIntimacy = progressIntimacy;
    this.tvNextLv = tvNextLv;
    this.ivIntimacyExplain = ivIntimacyExplain;
    this.tvStage1 = tvStage1;
    this.tvLine1 = tvLine1;
    this.tvStage2 = tvStage2;
    this.tvLine2 = tvLine2;
    this.tvStage3 = tvStage3;
    this.tvLine3 = tvLine3;
    this.tvStage4 = tvStage4;
    this.tvLine4 = tvLine4;
    this.tvStage5 = tvStage5;
    this.tvLine5 = tvLine5;
    this.tvStage6 = tvStage6;
    this.tvLine6 = tvLine6;
    this.tvStage7 = tvStage7;
    this.tvLine7 = tvLine7;
    this.tvStage8 = tvStage8;
    this.tvInfoTab = tvInfoTab;
    this.tvTabInfo = tvTabInfo;
    this.lineInfo = lineInfo;
    this.tvIntimacyTab = tvIntimacyTab;
    this.tvTabIntimacy = tvTabIntimacy;
    this.lineIntimacy = lineIntimacy;
    this.tvPrivateAlbum = tvPrivateAlbum;
    this.tvTabAlbum = tvTabAlbum;
    this.lineAlbum = lineAlbum;
    this.tvFriendCircle = tvFriendCircle;
    this.tvTabFriend = tvTabFriend;
    this.lineFriend = lineFriend;
    this.layoutLockedMoments = layoutLockedMoments;
    this.frame = frame;
    this.tvJoinHarem = tvJoinHarem;
    this.tvStartChat = tvStartChat;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoleCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment, so the root's layout_ attributes are
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoleCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the call returns the root that bind needs; a non-null parent still gives
    // that root LayoutParams.
    View root = inflater.inflate(R.layout.activity_role_center, parent, false);
    if (attachToParent) {
      // Only on the attach path, which needs parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoleCenterBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Every lookup below follows one pattern: set id, find the child, and break here if it is
    // absent. The block ends with the return, so control only falls out of it through a break.
    missingId: {
      id = R.id.bgImg;
      // findChildViewById is generic and the local's type decides the cast, so an existing view of
      // the wrong class throws ClassCastException here instead of reaching the missing-view
      // message.
      ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.ivGender;
      ImageView ivGender = ViewBindings.findChildViewById(rootView, id);
      if (ivGender == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.ivAdConfig;
      ImageView ivAdConfig = ViewBindings.findChildViewById(rootView, id);
      if (ivAdConfig == null) {
        break missingId;
      }

      id = R.id.tvIntimacyLv;
      TextView tvIntimacyLv = ViewBindings.findChildViewById(rootView, id);
      if (tvIntimacyLv == null) {
        break missingId;
      }

      id = R.id.progressIntimacy;
      // The only ProgressBar in this holder; a different widget under this id fails at this
      // assignment.
      ProgressBar progressIntimacy = ViewBindings.findChildViewById(rootView, id);
      if (progressIntimacy == null) {
        break missingId;
      }

      id = R.id.tvNextLv;
      TextView tvNextLv = ViewBindings.findChildViewById(rootView, id);
      if (tvNextLv == null) {
        break missingId;
      }

      id = R.id.ivIntimacyExplain;
      ImageView ivIntimacyExplain = ViewBindings.findChildViewById(rootView, id);
      if (ivIntimacyExplain == null) {
        break missingId;
      }

      // Stage and line lookups interleave (tvStage1, tvLine1, tvStage2 and so on), ending with
      // tvStage8 and no eighth line; a missing tvLine3, for instance, is reported before tvStage4
      // is checked.
      id = R.id.tvStage1;
      TextView tvStage1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStage1 == null) {
        break missingId;
      }

      id = R.id.tvLine1;
      View tvLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine1 == null) {
        break missingId;
      }

      id = R.id.tvStage2;
      TextView tvStage2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStage2 == null) {
        break missingId;
      }

      id = R.id.tvLine2;
      View tvLine2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine2 == null) {
        break missingId;
      }

      id = R.id.tvStage3;
      TextView tvStage3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStage3 == null) {
        break missingId;
      }

      id = R.id.tvLine3;
      View tvLine3 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine3 == null) {
        break missingId;
      }

      id = R.id.tvStage4;
      TextView tvStage4 = ViewBindings.findChildViewById(rootView, id);
      if (tvStage4 == null) {
        break missingId;
      }

      id = R.id.tvLine4;
      View tvLine4 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine4 == null) {
        break missingId;
      }

      id = R.id.tvStage5;
      TextView tvStage5 = ViewBindings.findChildViewById(rootView, id);
      if (tvStage5 == null) {
        break missingId;
      }

      id = R.id.tvLine5;
      View tvLine5 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine5 == null) {
        break missingId;
      }

      id = R.id.tvStage6;
      TextView tvStage6 = ViewBindings.findChildViewById(rootView, id);
      if (tvStage6 == null) {
        break missingId;
      }

      id = R.id.tvLine6;
      View tvLine6 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine6 == null) {
        break missingId;
      }

      id = R.id.tvStage7;
      TextView tvStage7 = ViewBindings.findChildViewById(rootView, id);
      if (tvStage7 == null) {
        break missingId;
      }

      id = R.id.tvLine7;
      View tvLine7 = ViewBindings.findChildViewById(rootView, id);
      if (tvLine7 == null) {
        break missingId;
      }

      id = R.id.tvStage8;
      TextView tvStage8 = ViewBindings.findChildViewById(rootView, id);
      if (tvStage8 == null) {
        break missingId;
      }

      // Each tab is resolved as a triple of container, TextView and underline View, in the order
      // info, intimacy, album, friend.
      id = R.id.tvInfoTab;
      LinearLayout tvInfoTab = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoTab == null) {
        break missingId;
      }

      id = R.id.tvTabInfo;
      TextView tvTabInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTabInfo == null) {
        break missingId;
      }

      id = R.id.lineInfo;
      View lineInfo = ViewBindings.findChildViewById(rootView, id);
      if (lineInfo == null) {
        break missingId;
      }

      id = R.id.tvIntimacyTab;
      LinearLayout tvIntimacyTab = ViewBindings.findChildViewById(rootView, id);
      if (tvIntimacyTab == null) {
        break missingId;
      }

      id = R.id.tvTabIntimacy;
      TextView tvTabIntimacy = ViewBindings.findChildViewById(rootView, id);
      if (tvTabIntimacy == null) {
        break missingId;
      }

      id = R.id.lineIntimacy;
      View lineIntimacy = ViewBindings.findChildViewById(rootView, id);
      if (lineIntimacy == null) {
        break missingId;
      }

      id = R.id.tvPrivateAlbum;
      LinearLayout tvPrivateAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivateAlbum == null) {
        break missingId;
      }

      id = R.id.tvTabAlbum;
      TextView tvTabAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvTabAlbum == null) {
        break missingId;
      }

      id = R.id.lineAlbum;
      View lineAlbum = ViewBindings.findChildViewById(rootView, id);
      if (lineAlbum == null) {
        break missingId;
      }

      // The friend tab's container is looked up as RelativeLayout; a LinearLayout under this id
      // would throw ClassCastException.
      id = R.id.tvFriendCircle;
      RelativeLayout tvFriendCircle = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendCircle == null) {
        break missingId;
      }

      id = R.id.tvTabFriend;
      TextView tvTabFriend = ViewBindings.findChildViewById(rootView, id);
      if (tvTabFriend == null) {
        break missingId;
      }

      id = R.id.lineFriend;
      View lineFriend = ViewBindings.findChildViewById(rootView, id);
      if (lineFriend == null) {
        break missingId;
      }

      // Resolved as an ImageView although named layoutLockedMoments; changing the XML element to a
      // container class would break this assignment.
      id = R.id.layoutLockedMoments;
      ImageView layoutLockedMoments = ViewBindings.findChildViewById(rootView, id);
      if (layoutLockedMoments == null) {
        break missingId;
      }

      // The fragment frame is checked after all the tab views, so its absence is only reported
      // when every tab view exists.
      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.tvJoinHarem;
      TextView tvJoinHarem = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinHarem == null) {
        break missingId;
      }

      // Last of the 41 lookups; getting past it means the whole set is present.
      id = R.id.tvStartChat;
      TextView tvStartChat = ViewBindings.findChildViewById(rootView, id);
      if (tvStartChat == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout, and the arguments are passed in the constructor's
      // parameter order.
      return new ActivityRoleCenterBinding((RelativeLayout) rootView, bgImg, ivBack, tvTitle, ivGender, tvMore, ivAdConfig, tvIntimacyLv, progressIntimacy, tvNextLv, ivIntimacyExplain, tvStage1, tvLine1, tvStage2, tvLine2, tvStage3, tvLine3, tvStage4, tvLine4, tvStage5, tvLine5, tvStage6, tvLine6, tvStage7, tvLine7, tvStage8, tvInfoTab, tvTabInfo, lineInfo, tvIntimacyTab, tvTabIntimacy, lineIntimacy, tvPrivateAlbum, tvTabAlbum, lineAlbum, tvFriendCircle, tvTabFriend, lineFriend, layoutLockedMoments, frame, tvJoinHarem, tvStartChat);
    }
    // getResourceName yields the package:type/entry form, so a missing frame gives a message
    // ending in :id/frame.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, an unchecked exception, so nothing forces callers of inflate
    // or bind to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
