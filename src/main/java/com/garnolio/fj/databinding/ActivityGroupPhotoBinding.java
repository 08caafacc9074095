/*
 * Collects the six id-carrying children and the root of one screen layout into typed fields.
 * inflate builds the view tree and passes its root to bind, and bind can also be called on a root
 * built elsewhere. bind checks the ids one at a time, stops at the first that matches no view, and
 * reports it by resource name. Otherwise it returns a holder whose fields are all non-null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

/**
 * Holds the views of R.layout.activity_group_photo that carry an ID: the back button, the two
 * photo slots (template and uploaded picture), the template grid, the task description and the
 * synthesis button. The root is typed as LinearLayout.
 */
public final class ActivityGroupPhotoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView button;

  @NonNull
  public final TextView descText;

  /**
   * photoImage1 and photoImage2 share a type, so only their names tell them apart; bind assigns
   * each from its own id.
   */
  @NonNull
  public final ImageView photoImage1;

  @NonNull
  public final ImageView photoImage2;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Parameters follow field order; three ImageViews and two TextViews share types, so reordering
   * compiles but mismatches views.
   */
  public ActivityGroupPhotoBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView button, @NonNull TextView descText, @NonNull ImageView photoImage1,
      @NonNull ImageView photoImage2, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.button = button;
    this.descText = descText;
    this.photoImage1 = photoImage1;
    this.photoImage2 = photoImage2;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the returned view the layout root even when a parent is given.
    View root = inflater.inflate(R.layout.activity_group_photo, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Resource ids in snake case, like back_button, map to camelCase fields.
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.desc_text;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.photo_image1;
      ImageView photoImage1 = ViewBindings.findChildViewById(rootView, id);
      if (photoImage1 == null) {
        break missingId;
      }

      id = R.id.photo_image2;
      ImageView photoImage2 = ViewBindings.findChildViewById(rootView, id);
      if (photoImage2 == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root must be a LinearLayout for the cast.
      return new ActivityGroupPhotoBinding((LinearLayout) rootView, backButton, button, descText,
          photoImage1, photoImage2, recyclerView);
    }
    // Only the first absent id in lookup order is named; for a missing desc_text view the name
    // ends in :id/desc_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
