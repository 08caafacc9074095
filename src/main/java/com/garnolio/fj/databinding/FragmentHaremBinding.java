/*
 * Holds typed references to the views of the fragment_harem layout, so callers reach them as
 * fields instead of looking up ids. There are two ways to get a binding: the inflate overloads
 * inflate fragment_harem and can add it to a parent, while bind takes a tree that was already
 * inflated. Both end in bind, which looks up seven child views in a fixed order and passes them,
 * with the root, to the constructor. Because bind either finds every view or throws, each field of
 * a binding it returns is non-null.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.ui.PlayerView;
import com.garnolio.fj.R;

public final class FragmentHaremBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView addPalaceButton;

  @NonNull
  public final ImageView addRoleButton;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final ImageView sleepButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final PlayerView videoView;

  @NonNull
  public final ViewPager2 viewPager;

  public FragmentHaremBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addPalaceButton, @NonNull ImageView addRoleButton,
      @NonNull LinearLayout indicatorLayout, @NonNull ImageView sleepButton,
      @NonNull TextView title, @NonNull PlayerView videoView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.addPalaceButton = addPalaceButton;
    this.addRoleButton = addRoleButton;
    this.indicatorLayout = indicatorLayout;
    this.sleepButton = sleepButton;
    this.title = title;
    this.videoView = videoView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root view that bind cast to RelativeLayout, for handing to a fragment or a
    // container.
    return rootView;
  }

  @NonNull
  public static FragmentHaremBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHaremBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given. The parent only supplies
    // layout params here, and the root is added by hand below, so bind receives the layout's own
    // root and not the parent.
    View root = inflater.inflate(R.layout.fragment_harem, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHaremBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error below.
    int id;
    missingId: {
      // Lookups run in this order: add_palace, add_role, indicatorLayout, sleep, title, videoView,
      // viewPager. If several views are absent, the error names the first of them.
      id = R.id.add_palace;
      ImageView addPalaceButton = ViewBindings.findChildViewById(rootView, id);
      if (addPalaceButton == null) {
        break missingId;
      }

      id = R.id.add_role;
      ImageView addRoleButton = ViewBindings.findChildViewById(rootView, id);
      if (addRoleButton == null) {
        break missingId;
      }

      id = R.id.indicatorLayout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.sleep;
      ImageView sleepButton = ViewBindings.findChildViewById(rootView, id);
      if (sleepButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type fails here
      // with a ClassCastException rather than the missing-view error.
      return new FragmentHaremBinding((RelativeLayout) rootView, addPalaceButton, addRoleButton,
          indicatorLayout, sleepButton, title, videoView, viewPager);
    }
    // Reached only through a break, so id still holds the id that was not found. For example, if
    // only sleep is missing, id is R.id.sleep and the message ends with its full package:id/sleep
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
