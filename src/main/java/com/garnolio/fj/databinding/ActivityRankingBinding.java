/*
 * Gives typed, named access to every view of the ranking screen's layout, so callers read fields
 * instead of repeating id lookups. Control runs from either inflate overload into bind, which
 * finds each required child by id and passes all of them to the constructor. The resulting object
 * holds only final references, so once built it never changes which views it points to. If any
 * required view is absent, bind stops at the first one missing and throws, naming that id, so no
 * binding is ever returned with a null field.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityRankingBinding implements ViewBinding {
  /**
   * Outer LinearLayout of the layout, also returned by getRoot; every other field is a view found
   * beneath it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView aiImg;

  @NonNull
  public final TextView aiName;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView changeNickname;

  @NonNull
  public final ClassicsHeader classicsHeader;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView intimacy;

  @NonNull
  public final ImageView intimacyUp;

  @NonNull
  public final TextView intimacyValue;

  @NonNull
  public final ImageView ivRankingIcon;

  @NonNull
  public final ImageView mineHeadImg;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout selectAi;

  @NonNull
  public final TextView tvRankingNumber;

  @NonNull
  public final TextView userId;

  /**
   * Only stores the references it is given and checks nothing, so callers outside bind must supply
   * views that really belong to the same layout.
   */
  public ActivityRankingBinding(@NonNull LinearLayout rootView, @NonNull ImageView aiImg,
      @NonNull TextView aiName, @NonNull ImageView back, @NonNull ImageView bgImg,
      @NonNull CardView cardView, @NonNull TextView changeNickname,
      @NonNull ClassicsHeader classicsHeader, @NonNull ImageView img, @NonNull TextView intimacy,
      @NonNull ImageView intimacyUp, @NonNull TextView intimacyValue,
      @NonNull ImageView ivRankingIcon, @NonNull ImageView mineHeadImg, @NonNull TextView name,
      @NonNull TextView nickName, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull LinearLayout selectAi,
      @NonNull TextView tvRankingNumber, @NonNull TextView userId) {
    this.rootView = rootView;
    this.aiImg = aiImg;
    this.aiName = aiName;
    this.back = back;
    this.bgImg = bgImg;
    this.cardView = cardView;
    this.changeNickname = changeNickname;
    this.classicsHeader = classicsHeader;
    this.img = img;
    this.intimacy = intimacy;
    this.intimacyUp = intimacyUp;
    this.intimacyValue = intimacyValue;
    this.ivRankingIcon = ivRankingIcon;
    this.mineHeadImg = mineHeadImg;
    this.name = name;
    this.nickName = nickName;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.selectAi = selectAi;
    this.tvRankingNumber = tvRankingNumber;
    this.userId = userId;
  }

  /**
   * Returns the root narrowed to LinearLayout, so callers can use it without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRankingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving the caller to place the root, for
    // example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand afterwards, because
    // LayoutInflater.inflate with true returns the parent rather than the new layout root, and
    // bind needs that root.
    View root = inflater.inflate(R.layout.activity_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookup and validation happen only in bind, so both inflate overloads fail the same way on a
    // missing view.
    return bind(root);
  }

  /**
   * Accepts a root from any source, such as an already inflated view, and searches its descendants
   * for the twenty required ids.
   */
  @NonNull
  public static ActivityRankingBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each step sets id before searching, so breaking out of this block leaves id on the view that
    // failed. For example, if aiImg and aiName are found but back is not, id holds R.id.back when
    // the block exits. The search stops at the first missing view, so only one id is reported even
    // when several are absent.
    missingId: {
      id = R.id.aiImg;
      // Looks among the root's descendants, not at the root itself, and returns null rather than
      // throwing when nothing matches.
      ImageView aiImg = ViewBindings.findChildViewById(rootView, id);
      if (aiImg == null) {
        break missingId;
      }

      id = R.id.aiName;
      TextView aiName = ViewBindings.findChildViewById(rootView, id);
      if (aiName == null) {
        break missingId;
      }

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

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.change_nickname;
      TextView changeNickname = ViewBindings.findChildViewById(rootView, id);
      if (changeNickname == null) {
        break missingId;
      }

      id = R.id.classicsHeader;
      ClassicsHeader classicsHeader = ViewBindings.findChildViewById(rootView, id);
      if (classicsHeader == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.intimacy;
      TextView intimacy = ViewBindings.findChildViewById(rootView, id);
      if (intimacy == null) {
        break missingId;
      }

      id = R.id.intimacyUp;
      ImageView intimacyUp = ViewBindings.findChildViewById(rootView, id);
      if (intimacyUp == null) {
        break missingId;
      }

      id = R.id.intimacyValue;
      TextView intimacyValue = ViewBindings.findChildViewById(rootView, id);
      if (intimacyValue == null) {
        break missingId;
      }

      id = R.id.iv_ranking_icon;
      ImageView ivRankingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRankingIcon == null) {
        break missingId;
      }

      id = R.id.mineHeadImg;
      ImageView mineHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (mineHeadImg == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.select_ai;
      LinearLayout selectAi = ViewBindings.findChildViewById(rootView, id);
      if (selectAi == null) {
        break missingId;
      }

      id = R.id.tv_ranking_number;
      TextView tvRankingNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRankingNumber == null) {
        break missingId;
      }

      id = R.id.userId;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The cast requires the root passed to bind
      // to be a LinearLayout, otherwise it throws ClassCastException instead of returning a
      // binding.
      return new ActivityRankingBinding((LinearLayout) rootView, aiImg, aiName, back, bgImg,
          cardView, changeNickname, classicsHeader, img, intimacy, intimacyUp, intimacyValue,
          ivRankingIcon, mineHeadImg, name, nickName, recyclerView, refreshLayout, selectAi,
          tvRankingNumber, userId);
    }
    // Turns the numeric id into its full resource name, in the form package:id/entry, so the error
    // names the view rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time rather than later, so a layout without a required view is caught before
    // any field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
