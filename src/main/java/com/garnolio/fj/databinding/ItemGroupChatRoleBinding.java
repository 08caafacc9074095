/*
 * Binds the item_group_chat_role layout to its RelativeLayout root, an avatar ImageView and the
 * TextView under the select id. The inflate overloads inflate the layout and hand its root to
 * bind, which finds both children and throws if either is absent.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class ItemGroupChatRoleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView selectText;

  public ItemGroupChatRoleBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView avatarImage, @NonNull TextView selectText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.selectText = selectText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupChatRoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupChatRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself, so the returned view is the item root and attachment,
    // when asked for, happens in the next step.
    View root = inflater.inflate(R.layout.item_group_chat_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupChatRoleBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so on break it holds exactly the id that returned
    // null, for example R.id.select when only the avatar exists.
    missingId: {
      id = R.id.avatar;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.select;
      TextView selectText = ViewBindings.findChildViewById(rootView, id);
      if (selectText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind receives a root that is not a RelativeLayout.
      return new ItemGroupChatRoleBinding((RelativeLayout) rootView, avatarImage, selectText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
