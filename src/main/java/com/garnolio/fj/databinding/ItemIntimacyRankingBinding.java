/*
 * Binds the item_intimacy_ranking layout: two ImageViews and three TextViews under a LinearLayout
 * root. inflate builds the tree, then bind looks each id up in a fixed order and stops with a
 * NullPointerException at the first one absent. The constructor only copies the found views into
 * public final fields, which callers then read directly.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class ItemIntimacyRankingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView intimacy;

  @NonNull
  public final ImageView rankingIcon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView rankingNumber;

  public ItemIntimacyRankingBinding(@NonNull LinearLayout rootView, @NonNull ImageView img,
      @NonNull TextView intimacy, @NonNull ImageView rankingIcon, @NonNull TextView name,
      @NonNull TextView rankingNumber) {
    this.rootView = rootView;
    this.img = img;
    this.intimacy = intimacy;
    this.rankingIcon = rankingIcon;
    this.name = name;
    this.rankingNumber = rankingNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIntimacyRankingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params stay unset until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIntimacyRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is a separate step that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_intimacy_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIntimacyRankingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Example: if img is missing, the block is left at once with id equal to R.id.img, and none of
    // the other four lookups runs.
    missingId: {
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

      // The view with id iv_ranking_icon is stored in rankingIcon, and tv_ranking_number is stored
      // in rankingNumber.
      id = R.id.iv_ranking_icon;
      ImageView rankingIcon = ViewBindings.findChildViewById(rootView, id);
      if (rankingIcon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tv_ranking_number;
      TextView rankingNumber = ViewBindings.findChildViewById(rootView, id);
      if (rankingNumber == null) {
        break missingId;
      }

      // The cast is unchecked, so a root that is not a LinearLayout throws ClassCastException.
      return new ItemIntimacyRankingBinding((LinearLayout) rootView, img, intimacy, rankingIcon,
          name, rankingNumber);
    }
    // The message carries the full resource name of the first missing id rather than its raw int
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
