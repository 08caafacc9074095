/*
 * Binds the plot chat creation layout: inflate builds the view tree from
 * R.layout.activity_create_plot_chat and hands its root to bind, which resolves seven required
 * children by id and stores them in final fields. A caller gets either a binding whose fields are
 * all non-null or a NullPointerException naming the first view the layout lacks. getRoot returns
 * the same LinearLayout the lookups ran against.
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
 * Typed views for R.layout.activity_create_plot_chat: story cover, name and description, the cast
 * slots and the enter button.
 */
public final class ActivityCreatePlotChatBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView plotTitle;

  @NonNull
  public final TextView plotDesc;

  @NonNull
  public final RecyclerView roleRecyclerView;

  @NonNull
  public final ImageView intoPlotImage;

  public ActivityCreatePlotChatBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull TextView title, @NonNull ImageView img, @NonNull TextView plotTitle, @NonNull TextView plotDesc, @NonNull RecyclerView roleRecyclerView, @NonNull ImageView intoPlotImage) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.title = title;
    this.img = img;
    this.plotTitle = plotTitle;
    this.plotDesc = plotDesc;
    this.roleRecyclerView = roleRecyclerView;
    this.intoPlotImage = intoPlotImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreatePlotChatBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers that place the returned root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreatePlotChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets inflation read its layout params, while false keeps the tree detached;
    // the addView below then attaches it only on request.
    View root = inflater.inflate(R.layout.activity_create_plot_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreatePlotChatBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups run in field order and stop at the first null; the labeled block lets every failure
    // share the single throw below instead of repeating it seven times.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.plotTitle;
      TextView plotTitle = ViewBindings.findChildViewById(rootView, id);
      if (plotTitle == null) {
        break missingId;
      }

      id = R.id.plotDesc;
      TextView plotDesc = ViewBindings.findChildViewById(rootView, id);
      if (plotDesc == null) {
        break missingId;
      }

      id = R.id.roleRecyclerView;
      // Found the same way as the plain views; if the id exists on a widget that is not a
      // RecyclerView, the generic lookup's result fails on assignment with a ClassCastException.
      RecyclerView roleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (roleRecyclerView == null) {
        break missingId;
      }

      id = R.id.intoPlotImage;
      ImageView intoPlotImage = ViewBindings.findChildViewById(rootView, id);
      if (intoPlotImage == null) {
        break missingId;
      }

      return new ActivityCreatePlotChatBinding((LinearLayout) rootView, backButton, title, img, plotTitle, plotDesc, roleRecyclerView, intoPlotImage);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, for
    // example ending in id/plotDesc when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
