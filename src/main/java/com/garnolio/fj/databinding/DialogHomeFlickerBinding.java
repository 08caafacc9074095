/*
 * Binds the views of R.layout.dialog_home_flicker to typed fields. inflate creates the layout and
 * calls bind, which resolves back, halloffame, mainLl, rank and scene in that order and throws on
 * the first one that is absent. The resulting object's fields are final, and getRoot returns the
 * RelativeLayout at the top of the tree.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class DialogHomeFlickerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView halloffame;

  @NonNull
  public final LinearLayout mainLl;

  @NonNull
  public final ImageView rank;

  @NonNull
  public final ImageView scene;

  public DialogHomeFlickerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView halloffame, @NonNull LinearLayout mainLl, @NonNull ImageView rank,
      @NonNull ImageView scene) {
    this.rootView = rootView;
    this.back = back;
    this.halloffame = halloffame;
    this.mainLl = mainLl;
    this.rank = rank;
    this.scene = scene;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomeFlickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeFlickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent, when given, only supplies layout params. attachToParent true with a null
    // parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.dialog_home_flicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeFlickerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. If several views are missing, only the first one reached is
    // reported, because the break leaves id set to it.
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.halloffame;
      ImageView halloffame = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (halloffame == null) {
        break missingId;
      }

      id = R.id.main_ll;
      LinearLayout mainLl = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainLl == null) {
        break missingId;
      }

      id = R.id.rank;
      ImageView rank = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      id = R.id.scene;
      ImageView scene = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (scene == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a RelativeLayout; any other root type
      // throws ClassCastException here.
      return new DialogHomeFlickerBinding((RelativeLayout) rootView, back, halloffame, mainLl, rank,
          scene);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
