/*
 * Binds the item_inspiration_suggestion2 layout: two ImageViews and three TextViews found under a
 * RelativeLayout root. Both inflate overloads end in bind. bind fills the fields in lookup order
 * and throws on the first id it cannot find, so a returned binding always has every view.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class ItemInspirationSuggestion2Binding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView gang;

  @NonNull
  public final ImageView label;

  @NonNull
  public final TextView line;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView suggestion;

  public ItemInspirationSuggestion2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView gang, @NonNull ImageView label, @NonNull TextView line,
      @NonNull TextView title, @NonNull TextView suggestion) {
    this.rootView = rootView;
    this.gang = gang;
    this.label = label;
    this.line = line;
    this.title = title;
    this.suggestion = suggestion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInspirationSuggestion2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root without layout params until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInspirationSuggestion2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for building layout params. Attaching happens below, and only when
    // asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_inspiration_suggestion2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInspirationSuggestion2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Example: if gang, label and line are found but title is not, the break leaves id at
    // R.id.title, and that name goes into the exception. The tv_suggestion lookup is then never
    // reached.
    missingId: {
      id = R.id.gang;
      ImageView gang = ViewBindings.findChildViewById(rootView, id);
      if (gang == null) {
        break missingId;
      }

      id = R.id.label;
      ImageView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.line;
      TextView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The view with id tv_suggestion is stored in the field named suggestion; the field name and
      // the id differ.
      id = R.id.tv_suggestion;
      TextView suggestion = ViewBindings.findChildViewById(rootView, id);
      if (suggestion == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout without a check, so any other root type throws
      // ClassCastException.
      return new ItemInspirationSuggestion2Binding((RelativeLayout) rootView, gang, label, line,
          title, suggestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
