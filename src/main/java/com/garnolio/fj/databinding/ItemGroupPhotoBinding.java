/*
 * Binds the item_group_photo layout to its RelativeLayout root, the main image, a lock icon and
 * the RelativeLayout under the select id. Inflation goes through bind, which looks up the three
 * children in order and throws naming the first one that cannot be found.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class ItemGroupPhotoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final RelativeLayout selectLayout;

  public ItemGroupPhotoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull ImageView lockIcon, @NonNull RelativeLayout selectLayout) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.lockIcon = lockIcon;
    this.selectLayout = selectLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching gives the root correct layout parameters yet returns
    // the root itself.
    View root = inflater.inflate(R.layout.item_group_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.lock;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.select;
      // In this layout select is a RelativeLayout, while item_group_chat_role binds the same id as
      // a TextView; the assignment casts the found view, so a mismatched type throws
      // ClassCastException.
      RelativeLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLayout == null) {
        break missingId;
      }

      return new ItemGroupPhotoBinding((RelativeLayout) rootView, imageView, lockIcon,
          selectLayout);
    }
    // getResourceName turns the numeric id into its full resource name for the message and throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
