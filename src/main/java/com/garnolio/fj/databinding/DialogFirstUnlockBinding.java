/*
 * Wraps the views of R.layout.dialog_first_unlock in one object. Either inflate overload builds
 * the view tree and passes it to bind, which looks up the button and openImg children and throws
 * as soon as either is missing. Callers then use the public final fields instead of repeated
 * findViewById calls, and getRoot hands back the top-level RelativeLayout.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class DialogFirstUnlockBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView openImg;

  /**
   * Stores the views as given, without any check. Only bind verifies that each view exists before
   * constructing.
   */
  public DialogFirstUnlockBinding(@NonNull RelativeLayout rootView, @NonNull Button button,
      @NonNull ImageView openImg) {
    this.rootView = rootView;
    this.button = button;
    this.openImg = openImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFirstUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFirstUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the parent only supplies layout params and nothing is attached, so root is the
    // layout's own top view. Attaching happens only when asked, and attachToParent true with a
    // null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.dialog_first_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFirstUnlockBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error below, while id still
    // holds the ID that was not found.
    missingId: {
      id = R.id.button;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.openImg;
      ImageView openImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (openImg == null) {
        break missingId;
      }

      return new DialogFirstUnlockBinding((RelativeLayout) rootView, button, openImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g. "Missing required view with ID:
    // com.garnolio.fj:id/openImg".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
