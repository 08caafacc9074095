/*
 * Holds typed references into R.layout.dialog_home_mask_layer, whose root is a LinearLayout.
 * inflate builds the tree and delegates to bind, which finds back, nameTv, sure and topView and
 * throws if any of them is absent. Every field of an instance returned by bind is therefore
 * non-null, and getRoot returns the root LinearLayout.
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

public final class DialogHomeMaskLayerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ImageView sure;

  @NonNull
  public final LinearLayout topView;

  public DialogHomeMaskLayerBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView nameTv, @NonNull ImageView sure, @NonNull LinearLayout topView) {
    this.rootView = rootView;
    this.back = back;
    this.nameTv = nameTv;
    this.sure = sure;
    this.topView = topView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeMaskLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeMaskLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView gives the same attached result,
    // while bind still receives the inflated root rather than the parent that an attaching inflate
    // would return.
    View root = inflater.inflate(R.layout.dialog_home_mask_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeMaskLayerBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id still naming that view, so the exception reports the
    // first missing view in lookup order.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.sure;
      ImageView sure = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only the root's descendants, so topView is a child
      // view and never rootView itself.
      id = R.id.topView;
      LinearLayout topView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // Casting the root to LinearLayout matches getRoot's return type; a different root element
      // throws ClassCastException.
      return new DialogHomeMaskLayerBinding((LinearLayout) rootView, back, nameTv, sure, topView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
