/*
 * Binds the scene creation layout into typed fields: a description input, two RecyclerViews, a
 * title, a back image and an action button under a LinearLayout root. inflate produces the tree
 * and forwards it to bind. bind resolves the six children by id and either returns a complete
 * binding or throws a NullPointerException with the missing view's resource name.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
 * Typed views for R.layout.activity_create_scene: the scene description, the chosen roles strip,
 * the list of my roles and the create button.
 */
public final class ActivityCreateSceneBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleText;

  /**
   * sceneDesc is typed as EditText, so the layout element with this id must be an EditText or a
   * subclass, or the assignment in bind fails.
   */
  @NonNull
  public final EditText sceneDesc;

  @NonNull
  public final RecyclerView selectRecyclerView;

  @NonNull
  public final RecyclerView roleRecyclerView;

  @NonNull
  public final TextView button;

  public ActivityCreateSceneBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull TextView titleText, @NonNull EditText sceneDesc, @NonNull RecyclerView selectRecyclerView, @NonNull RecyclerView roleRecyclerView, @NonNull TextView button) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.sceneDesc = sceneDesc;
    this.selectRecyclerView = selectRecyclerView;
    this.roleRecyclerView = roleRecyclerView;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Same object as the rootView field, exposed through the ViewBinding interface.
    return rootView;
  }

  @NonNull
  public static ActivityCreateSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params during inflation; the tree is still returned
    // unattached unless attachToParent is true.
    View root = inflater.inflate(R.layout.activity_create_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateSceneBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Search order is the field order, backButton first and button last; id is rewritten before
    // each search, so at a break it names the view being looked for.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.sceneDesc;
      EditText sceneDesc = ViewBindings.findChildViewById(rootView, id);
      if (sceneDesc == null) {
        break missingId;
      }

      id = R.id.selectRecyclerView;
      RecyclerView selectRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectRecyclerView == null) {
        break missingId;
      }

      id = R.id.roleRecyclerView;
      RecyclerView roleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (roleRecyclerView == null) {
        break missingId;
      }

      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null.
      return new ActivityCreateSceneBinding((LinearLayout) rootView, backButton, titleText, sceneDesc, selectRecyclerView, roleRecyclerView, button);
    }
    // The thrown message is the fixed prefix followed by the resource name, for example ending in
    // id/sceneDesc when that input is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
