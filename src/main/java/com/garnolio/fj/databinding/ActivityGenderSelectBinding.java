/*
 * Maps the id-carrying views of one screen layout to typed final fields. Callers obtain an
 * instance through inflate, which inflates and then delegates to bind, or through bind on an
 * existing root. bind resolves six children in a fixed order and throws at the first missing one,
 * so an object returned by bind has every field non-null.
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

/**
 * Holds the views of R.layout.activity_gender_select that carry an ID.
 */
public final class ActivityGenderSelectBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView girlText;

  @NonNull
  public final ImageView girlLabel;

  @NonNull
  public final TextView boyText;

  @NonNull
  public final ImageView boyLabel;

  @NonNull
  public final TextView button;

  /**
   * Fields are assigned exactly as passed; two ImageViews and four TextViews share types, so
   * swapped arguments would still compile.
   */
  public ActivityGenderSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView girlText, @NonNull ImageView girlLabel, @NonNull TextView boyText, @NonNull ImageView boyLabel, @NonNull TextView button) {
    this.rootView = rootView;
    this.title = title;
    this.girlText = girlText;
    this.girlLabel = girlLabel;
    this.boyText = boyText;
    this.boyLabel = boyLabel;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGenderSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGenderSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the root view that bind needs rather than
    // parent.
    View root = inflater.inflate(R.layout.activity_gender_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGenderSelectBinding bind(@NonNull View rootView) {
    // Set before each lookup; after a break it is the id that found no view, which the error path
    // turns into a resource name.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.girlText;
      TextView girlText = ViewBindings.findChildViewById(rootView, id);
      if (girlText == null) {
        break missingId;
      }

      id = R.id.girlLabel;
      ImageView girlLabel = ViewBindings.findChildViewById(rootView, id);
      if (girlLabel == null) {
        break missingId;
      }

      id = R.id.boyText;
      TextView boyText = ViewBindings.findChildViewById(rootView, id);
      if (boyText == null) {
        break missingId;
      }

      id = R.id.boyLabel;
      ImageView boyLabel = ViewBindings.findChildViewById(rootView, id);
      if (boyLabel == null) {
        break missingId;
      }

      // The last lookup; getting past it means all six children exist.
      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new ActivityGenderSelectBinding((LinearLayout) rootView, title, girlText, girlLabel, boyText, boyLabel, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // This is NullPointerException, an unchecked exception, so callers of inflate or bind get no
    // compile-time prompt to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
