/*
 * Binds the item_harem_palace layout to its LinearLayout root, the head ImageView and the name
 * TextView. The inflate overloads inflate the layout and delegate to bind, which resolves both
 * children and throws naming whichever is missing first.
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

public final class ItemHaremPalaceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView headImage;

  @NonNull
  public final TextView nameText;

  public ItemHaremPalaceBinding(@NonNull LinearLayout rootView, @NonNull ImageView headImage,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.headImage = headImage;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHaremPalaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHaremPalaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so the return value is the item root; attaching, if requested,
    // is done afterwards by addView.
    View root = inflater.inflate(R.layout.item_harem_palace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHaremPalaceBinding bind(@NonNull View rootView) {
    int id;
    // headImg is looked up before name, so if both are absent the message names headImg.
    missingId: {
      id = R.id.headImg;
      ImageView headImage = ViewBindings.findChildViewById(rootView, id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // Casting to LinearLayout fails with ClassCastException for any other root type.
      return new ItemHaremPalaceBinding((LinearLayout) rootView, headImage, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
