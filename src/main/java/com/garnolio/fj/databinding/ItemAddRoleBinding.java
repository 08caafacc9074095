/*
 * Gives typed access to the child views of the item_add_role layout, whose root is a LinearLayout.
 * The inflate methods build the view tree and pass its root to bind. bind finds each child by id
 * in a fixed order and constructs the binding only when all are present. Otherwise it throws,
 * naming the first missing id.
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

public final class ItemAddRoleBinding implements ViewBinding {
  /**
   * Cast from the view passed to bind, so the layout root must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView intimacy;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView select;

  public ItemAddRoleBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView intimacy, @NonNull TextView name, @NonNull ImageView select) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.intimacy = intimacy;
    this.name = name;
    this.select = select;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddRoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned root, not the parent, reaches bind; the
    // addView below attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_add_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddRoleBinding bind(@NonNull View rootView) {
    int id;
    // For example, when avatar and intimacy exist but name does not, id is left at R.id.name and
    // select is never looked up.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.intimacy;
      TextView intimacy = ViewBindings.findChildViewById(rootView, id);
      if (intimacy == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.select;
      ImageView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      // Only reached after all four lookups return a view.
      return new ItemAddRoleBinding((LinearLayout) rootView, avatar, intimacy, name, select);
    }
    // The exception message carries the resource name of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
