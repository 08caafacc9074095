/*
 * Gives typed access to the child views of the item_add_ai_people layout and to its
 * ConstraintLayout root. The inflate methods build the view tree and pass its root to bind. bind
 * finds each required child by id, in field order, and constructs the binding only if every one is
 * present. Otherwise it throws for the first absent id.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class ItemAddAiPeopleBinding implements ViewBinding {
  /**
   * Cast from the view given to bind, so the item's root must be a ConstraintLayout or bind throws
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView intimacy;

  @NonNull
  public final LinearLayout lookAds;

  @NonNull
  public final TextView sure;

  @NonNull
  public final ImageView xin;

  public ItemAddAiPeopleBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView img, @NonNull TextView intimacy, @NonNull LinearLayout lookAds,
      @NonNull TextView sure, @NonNull ImageView xin) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.img = img;
    this.intimacy = intimacy;
    this.lookAds = lookAds;
    this.sure = sure;
    this.xin = xin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddAiPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddAiPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, but attaching is done by the explicit addView below
    // so that bind receives the new root rather than the parent.
    View root = inflater.inflate(R.layout.item_add_ai_people, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddAiPeopleBinding bind(@NonNull View rootView) {
    int id;
    // If, say, img is found but intimacy is not, id stays at R.id.intimacy, the remaining lookups
    // are skipped, and the exception below names intimacy.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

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

      id = R.id.lookAds;
      LinearLayout lookAds = ViewBindings.findChildViewById(rootView, id);
      if (lookAds == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      id = R.id.xin;
      ImageView xin = ViewBindings.findChildViewById(rootView, id);
      if (xin == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view, so no constructor argument is null.
      return new ItemAddAiPeopleBinding((ConstraintLayout) rootView, cardView, img, intimacy,
          lookAds, sure, xin);
    }
    // Maps the failing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
