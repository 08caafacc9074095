/*
 * Binds the item_home_all layout to its CardView root and ten child views: buttons, icons, text
 * fields, the head image with its two containing layouts, and a LabelsView. Every inflate path
 * ends in bind, which looks up the children one after another in a fixed order and throws on the
 * first that is missing. The binding only holds references; filling the views is left to its
 * caller.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.labels.LabelsView;
import com.garnolio.fj.R;

public final class ItemHomeAllBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView addHaremButton;

  @NonNull
  public final TextView detailsText;

  @NonNull
  public final ImageView friendIcon;

  @NonNull
  public final ImageView headImage;

  /**
   * A separate container from headImage and from headLayout; all three are required by bind.
   */
  @NonNull
  public final LinearLayout headImageLayout;

  @NonNull
  public final RelativeLayout headLayout;

  @NonNull
  public final TextView hotText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LabelsView labelsView;

  @NonNull
  public final TextView nameView;

  public ItemHomeAllBinding(@NonNull CardView rootView, @NonNull ImageView addHaremButton,
      @NonNull TextView detailsText, @NonNull ImageView friendIcon, @NonNull ImageView headImage,
      @NonNull LinearLayout headImageLayout, @NonNull RelativeLayout headLayout,
      @NonNull TextView hotText, @NonNull ImageView imageView, @NonNull LabelsView labelsView,
      @NonNull TextView nameView) {
    this.rootView = rootView;
    this.addHaremButton = addHaremButton;
    this.detailsText = detailsText;
    this.friendIcon = friendIcon;
    this.headImage = headImage;
    this.headImageLayout = headImageLayout;
    this.headLayout = headLayout;
    this.hotText = hotText;
    this.imageView = imageView;
    this.labelsView = labelsView;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the CardView item root is returned and bind receives it
    // rather than the parent.
    View root = inflater.inflate(R.layout.item_home_all, parent, false);
    // A true flag with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeAllBinding bind(@NonNull View rootView) {
    int id;
    // Each break skips the constructor with id left on the view that failed, so if headImgLayout
    // is missing the message names it even though earlier views were found.
    missingId: {
      id = R.id.addHarem;
      ImageView addHaremButton = ViewBindings.findChildViewById(rootView, id);
      if (addHaremButton == null) {
        break missingId;
      }

      id = R.id.details;
      TextView detailsText = ViewBindings.findChildViewById(rootView, id);
      if (detailsText == null) {
        break missingId;
      }

      id = R.id.friend;
      ImageView friendIcon = ViewBindings.findChildViewById(rootView, id);
      if (friendIcon == null) {
        break missingId;
      }

      id = R.id.headImg;
      ImageView headImage = ViewBindings.findChildViewById(rootView, id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.headImgLayout;
      LinearLayout headImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (headImageLayout == null) {
        break missingId;
      }

      id = R.id.headLayout;
      RelativeLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.hot;
      TextView hotText = ViewBindings.findChildViewById(rootView, id);
      if (hotText == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.labelView;
      // The assignment casts to LabelsView, so a view of another type under labelView throws
      // ClassCastException.
      LabelsView labelsView = ViewBindings.findChildViewById(rootView, id);
      if (labelsView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeeded; the root cast throws ClassCastException if it
      // is not a CardView.
      return new ItemHomeAllBinding((CardView) rootView, addHaremButton, detailsText, friendIcon,
          headImage, headImageLayout, headLayout, hotText, imageView, labelsView, nameView);
    }
    // Converts the failed id into its resource name, throwing Resources.NotFoundException if the
    // id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
