/*
 * Ties the views of the activity_splash layout to typed fields. inflate builds the view tree and
 * hands its root to bind, which looks up six required child views by ID and passes them, with the
 * root, to the constructor. getRoot then returns that same root. bind stops at the first ID it
 * cannot find and throws, so a binding returned by bind holds all six views.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView loadImg;

  @NonNull
  public final LinearLayout logo;

  @NonNull
  public final TextView name;

  @NonNull
  public final FrameLayout openAds;

  @NonNull
  public final ProgressBar progressBar;

  public ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull ImageView img,
      @NonNull ImageView loadImg, @NonNull LinearLayout logo, @NonNull TextView name,
      @NonNull FrameLayout openAds, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.img = img;
    this.loadImg = loadImg;
    this.logo = logo;
    this.name = name;
    this.openAds = openAds;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root gets no layout params from a parent and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when the caller wants to attach. A non-null parent only
    // supplies layout params, and the step below adds the view. That step calls parent.addView, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so breaking out leaves id at the first
    // missing view. For example, with img present and loadImg absent, id stays R.id.loadImg and
    // the message names that view; progressBar is then never searched.
    missingId: {
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.loadImg;
      ImageView loadImg = ViewBindings.findChildViewById(rootView, id);
      if (loadImg == null) {
        break missingId;
      }

      id = R.id.logo;
      LinearLayout logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.openAds;
      FrameLayout openAds = ViewBindings.findChildViewById(rootView, id);
      if (openAds == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the view is not a RelativeLayout.
      return new ActivitySplashBinding((RelativeLayout) rootView, img, loadImg, logo, name, openAds,
          progressBar);
    }
    // Turns the numeric ID into a readable name such as "com.garnolio.fj:id/img" for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so code that catches it must use that
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
