/*
 * Binds the item_hall_of_fame layout to its RelativeLayout root plus an image, a label, a
 * LinearLayout under the lookAds id and a name TextView. Callers either inflate through this class
 * or bind an existing view; both paths end in bind, which requires all four children and throws
 * otherwise.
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

import com.garnolio.fj.R;

public final class ItemHallOfFameBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final LinearLayout lookAdsLayout;

  @NonNull
  public final TextView nameText;

  public ItemHallOfFameBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView labelText, @NonNull LinearLayout lookAdsLayout,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.labelText = labelText;
    this.lookAdsLayout = lookAdsLayout;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHallOfFameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHallOfFameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind gets the item root rather than the parent.
    View root = inflater.inflate(R.layout.item_hall_of_fame, parent, false);
    // Attaching with a null parent fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHallOfFameBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order img, label, lookAds, name; the first miss ends the block with id
    // still naming it.
    missingId: {
      id = R.id.img;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.label;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.lookAds;
      LinearLayout lookAdsLayout = ViewBindings.findChildViewById(rootView, id);
      if (lookAdsLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast throws ClassCastException if the
      // view is not a RelativeLayout.
      return new ItemHallOfFameBinding((RelativeLayout) rootView, imageView, labelText,
          lookAdsLayout, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException, not an inflate exception, so callers catching one type
    // must expect this one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
