/*
 * Binds R.layout.activity_splash_ads, whose FrameLayout root holds one required FrameLayout child.
 * inflate feeds the inflated root to bind, which either returns the binding or throws a
 * NullPointerException naming the absent ID.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnolio.fj.R;

/**
 * Holds the views of R.layout.activity_splash_ads that carry an ID: the frame the pre-ad page
 * fragment goes into.
 */
public final class ActivitySplashAdsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Looked up by R.id.frame_layout; the underscored ID maps to this camel-case field name.
   */
  @NonNull
  public final FrameLayout frameLayout;

  public ActivitySplashAdsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashAdsBinding bind(@NonNull View rootView) {
    // Keeps the ID being searched so the error after the block can name it.
    int id;
    missingId: {
      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // Both root and child are FrameLayouts; the root cast fails if the layout's top element is
      // some other type.
      return new ActivitySplashAdsBinding((FrameLayout) rootView, frameLayout);
    }
    // With frame_layout absent, the message is the fixed prefix followed by a name ending in
    // :id/frame_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
