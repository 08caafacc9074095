/*
 * Gives typed access to the fragment_intimacy layout. It holds three LinearLayouts, chat, lookAds
 * and openVip, plus three TextViews whose ids add _text to those names. inflate produces the tree
 * and hands it to bind, and bind can also be used on a tree inflated elsewhere. bind resolves the
 * six views in order and stops at the first missing one with a NullPointerException that names it.
 * Otherwise it returns a binding whose final fields hold every view.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class FragmentIntimacyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout chat;

  @NonNull
  public final TextView chatText;

  @NonNull
  public final LinearLayout lookAds;

  @NonNull
  public final TextView lookAdsText;

  @NonNull
  public final LinearLayout openVip;

  @NonNull
  public final TextView openVipText;

  /**
   * Assigns the six views and the root without checks; callers that bypass bind must supply
   * non-null views themselves.
   */
  public FragmentIntimacyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout chat,
      @NonNull TextView chatText, @NonNull LinearLayout lookAds, @NonNull TextView lookAdsText,
      @NonNull LinearLayout openVip, @NonNull TextView openVipText) {
    this.rootView = rootView;
    this.chat = chat;
    this.chatText = chatText;
    this.lookAds = lookAds;
    this.lookAdsText = lookAdsText;
    this.openVip = openVip;
    this.openVipText = openVipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntimacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor sized by a parent's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntimacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root get layout params while bind still
    // receives the layout's own root. A true attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_intimacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntimacyBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error below.
    int id;
    missingId: {
      // Lookup order is chat, chat_text, lookAds, lookAds_text, openVip, openVip_text. For
      // example, if both lookAds and openVip_text are absent, the error names lookAds.
      id = R.id.chat;
      LinearLayout chat = ViewBindings.findChildViewById(rootView, id);
      if (chat == null) {
        break missingId;
      }

      id = R.id.chat_text;
      TextView chatText = ViewBindings.findChildViewById(rootView, id);
      if (chatText == null) {
        break missingId;
      }

      id = R.id.lookAds;
      LinearLayout lookAds = ViewBindings.findChildViewById(rootView, id);
      if (lookAds == null) {
        break missingId;
      }

      id = R.id.lookAds_text;
      TextView lookAdsText = ViewBindings.findChildViewById(rootView, id);
      if (lookAdsText == null) {
        break missingId;
      }

      id = R.id.openVip;
      LinearLayout openVip = ViewBindings.findChildViewById(rootView, id);
      if (openVip == null) {
        break missingId;
      }

      id = R.id.openVip_text;
      TextView openVipText = ViewBindings.findChildViewById(rootView, id);
      if (openVipText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or it throws ClassCastException.
      return new FragmentIntimacyBinding((LinearLayout) rootView, chat, chatText, lookAds,
          lookAdsText, openVip, openVipText);
    }
    // Reached only through a break, so id is the id of the first missing view, which is reported
    // by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
