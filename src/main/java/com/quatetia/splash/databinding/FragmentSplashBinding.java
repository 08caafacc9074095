package com.quatetia.splash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatetia.splash.R;

/**
 * Holds the views of fragment_splash. Once built through bind, every field is non-null.
 */
public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView draggableImg;

  @NonNull
  public final TextView icTip;

  @NonNull
  public final ImageView openImg;

  @NonNull
  public final ImageView pressedImg;

  @NonNull
  public final ImageView r18Tip;

  public FragmentSplashBinding(@NonNull RelativeLayout root, @NonNull Button button,
      @NonNull ImageView draggableImg, @NonNull TextView icTip, @NonNull ImageView openImg,
      @NonNull ImageView pressedImg, @NonNull ImageView r18Tip) {
    this.root = root;
    this.button = button;
    this.draggableImg = draggableImg;
    this.icTip = icTip;
    this.openImg = openImg;
    this.pressedImg = pressedImg;
    this.r18Tip = r18Tip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attach false, so only the line below adds the view. The parent still
    // supplies layout params. The parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the first missing view. The lookup
    // order decides which id is reported.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.draggableImg;
      ImageView draggableImg = ViewBindings.findChildViewById(rootView, id);
      if (draggableImg == null) {
        break missingId;
      }

      id = R.id.ic_tip;
      TextView icTip = ViewBindings.findChildViewById(rootView, id);
      if (icTip == null) {
        break missingId;
      }

      id = R.id.openImg;
      ImageView openImg = ViewBindings.findChildViewById(rootView, id);
      if (openImg == null) {
        break missingId;
      }

      id = R.id.pressedImg;
      ImageView pressedImg = ViewBindings.findChildViewById(rootView, id);
      if (pressedImg == null) {
        break missingId;
      }

      id = R.id.r18_tip;
      ImageView r18Tip = ViewBindings.findChildViewById(rootView, id);
      if (r18Tip == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentSplashBinding((RelativeLayout) rootView, button, draggableImg, icTip,
          openImg, pressedImg, r18Tip);
    }
    // Reached only through a break. The message carries the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
