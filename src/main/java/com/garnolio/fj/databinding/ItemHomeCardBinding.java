/*
 * Binds the item_home_card layout to typed fields. Either inflate overload builds the view tree
 * and hands it to bind. bind looks up eleven required child views by id and passes them, with the
 * RelativeLayout root, to the constructor, which stores them in public final fields. A layout that
 * lacks any of those ids makes bind throw instead of returning a partly filled binding.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.labels.LabelsView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.garnolio.fj.R;

public final class ItemHomeCardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout album;

  @NonNull
  public final LinearLayout camera;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final LinearLayout centerLayout;

  @NonNull
  public final TextView details;

  @NonNull
  public final LinearLayout friend;

  @NonNull
  public final LinearLayout harem;

  @NonNull
  public final LabelsView labelView;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final PlayerView videoView;

  public ItemHomeCardBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout album,
      @NonNull LinearLayout camera, @NonNull ImageView cardImage, @NonNull TextView cardName,
      @NonNull LinearLayout centerLayout, @NonNull TextView details, @NonNull LinearLayout friend,
      @NonNull LinearLayout harem, @NonNull LabelsView labelView,
      @NonNull LinearLayout nameLayout, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.album = album;
    this.camera = camera;
    this.cardImage = cardImage;
    this.cardName = cardName;
    this.centerLayout = centerLayout;
    this.details = details;
    this.friend = friend;
    this.harem = harem;
    this.labelView = labelView;
    this.nameLayout = nameLayout;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve the root's layout_* attributes against.
    // The view therefore carries no layout params until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it. Passing
    // false keeps the returned view the layout's own root rather than the parent, and attaching is
    // left to the step below.
    View root = inflater.inflate(R.layout.item_home_card, parent, false);
    // If attachToParent is true while parent is null, addView fails with a NullPointerException,
    // so a parent is required whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block and skips the constructor, so reaching the return
    // means all eleven views exist. Example: if album and camera are found but card_image is not,
    // id still holds R.id.card_image at the break, and the exception below names that id.
    missingId: {
      id = R.id.album;
      // findChildViewById searches the views below rootView, not rootView itself. The order of
      // these lookups decides which id is reported when several are missing.
      LinearLayout album = ViewBindings.findChildViewById(rootView, id);
      if (album == null) {
        break missingId;
      }

      id = R.id.camera;
      LinearLayout camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.card_image;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.card_name;
      TextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.center_layout;
      LinearLayout centerLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout == null) {
        break missingId;
      }

      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.friend;
      LinearLayout friend = ViewBindings.findChildViewById(rootView, id);
      if (friend == null) {
        break missingId;
      }

      id = R.id.harem;
      LinearLayout harem = ViewBindings.findChildViewById(rootView, id);
      if (harem == null) {
        break missingId;
      }

      id = R.id.labelView;
      LabelsView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.name_layout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast is unchecked, so a root that is not a RelativeLayout throws ClassCastException
      // here even after every child was found.
      return new ItemHomeCardBinding((RelativeLayout) rootView, album, camera, cardImage, cardName,
          centerLayout, details, friend, harem, labelView, nameLayout, videoView);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
