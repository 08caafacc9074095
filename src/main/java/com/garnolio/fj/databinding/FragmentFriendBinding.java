/*
 * Wraps the root of the friend fragment layout in a binding: inflate builds the tree without
 * attaching, adds it to the parent only when asked, and bind wraps the root without looking up any
 * children.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnolio.fj.R;

/**
 * Holds R.layout.fragment_friend, the moments tab of the role centre. The layout has no view
 * with an id, so only the root is bound.
 */
public final class FragmentFriendBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public FragmentFriendBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFriendBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at run time, so a null root is rejected here with a
    // NullPointerException named after the parameter rather than failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Any root that is not a LinearLayout throws ClassCastException.
    return new FragmentFriendBinding((LinearLayout) rootView);
  }
}
