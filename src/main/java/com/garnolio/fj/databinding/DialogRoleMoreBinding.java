/*
 * Binds the dialog_role_more layout, a LinearLayout root holding four TextViews for close,
 * feedback, report and share. bind resolves the texts by id in that order and throws on the first
 * one absent, while container needs no lookup because it is the root itself. Both inflate methods
 * route through bind, so every instance carries the same set of checks.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class DialogRoleMoreBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView closeText;

  @NonNull
  public final TextView feedbackText;

  @NonNull
  public final TextView reportText;

  /**
   * Refers to the same LinearLayout object as rootView; both are set from the root in bind.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView shareText;

  public DialogRoleMoreBinding(@NonNull LinearLayout rootView, @NonNull TextView closeText,
      @NonNull TextView feedbackText, @NonNull TextView reportText,
      @NonNull LinearLayout container, @NonNull TextView shareText) {
    this.rootView = rootView;
    this.closeText = closeText;
    this.feedbackText = feedbackText;
    this.reportText = reportText;
    this.container = container;
    this.shareText = shareText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoleMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoleMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_role_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoleMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      TextView closeText = ViewBindings.findChildViewById(rootView, id);
      if (closeText == null) {
        break missingId;
      }

      id = R.id.feedback;
      TextView feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.report;
      TextView reportText = ViewBindings.findChildViewById(rootView, id);
      if (reportText == null) {
        break missingId;
      }

      // No id check here: the root cannot be missing, so this step never leaves the block, and a
      // root that is not a LinearLayout fails with ClassCastException instead.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.share;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      return new DialogRoleMoreBinding((LinearLayout) rootView, closeText, feedbackText, reportText,
          container, shareText);
    }
    // If report is absent, id was last set to R.id.report before the break, so the message names
    // report and the share lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
