/*
 * Binds the views of the activity_change_name layout to typed final fields so callers reach them
 * without their own lookups. Callers either inflate the layout through one of the inflate methods
 * or call bind on an already inflated root; both paths end in bind, which looks up every required
 * id and fails with the name of the first one not found. The RelativeLayout root is kept as
 * rootView and returned by getRoot.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;
import com.garnolio.fj.ui.widget.BlurOverlayLayout;

public final class ActivityChangeNameBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final EditText bgPersona;

  @NonNull
  public final BlurOverlayLayout bgPersonaLock;

  @NonNull
  public final TextView button;

  @NonNull
  public final EditText exclusiveName;

  @NonNull
  public final TextView nameTitle;

  @NonNull
  public final TextView relationshipTitle;

  @NonNull
  public final EditText roleRelation;

  @NonNull
  public final BlurOverlayLayout roleRelationLock;

  @NonNull
  public final TextView tvRoleRelationLock;

  @NonNull
  public final TextView tvbgPersonaLock;

  /**
   * Only stores the given views and does no checks, so instances normally come from bind, which
   * has already confirmed each view exists.
   */
  public ActivityChangeNameBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull EditText bgPersona, @NonNull BlurOverlayLayout bgPersonaLock,
      @NonNull TextView button, @NonNull EditText exclusiveName, @NonNull TextView nameTitle,
      @NonNull TextView relationshipTitle, @NonNull EditText roleRelation,
      @NonNull BlurOverlayLayout roleRelationLock, @NonNull TextView tvRoleRelationLock,
      @NonNull TextView tvbgPersonaLock) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.bgPersona = bgPersona;
    this.bgPersonaLock = bgPersonaLock;
    this.button = button;
    this.exclusiveName = exclusiveName;
    this.nameTitle = nameTitle;
    this.relationshipTitle = relationshipTitle;
    this.roleRelation = roleRelation;
    this.roleRelationLock = roleRelationLock;
    this.tvRoleRelationLock = tvRoleRelationLock;
    this.tvbgPersonaLock = tvbgPersonaLock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container until it is
   * added to one.
   */
  @NonNull
  public static ActivityChangeNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false so the parent only supplies layout
    // params; attaching is then done by addView when asked. A null parent with attachToParent true
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_change_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeNameBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup stores its id before searching, so the first null breaks out of this block with
    // id still naming that view; views are checked in the order listed, and reaching the return
    // means all eleven were found.
    missingId: {
      id = R.id.avatar;
      // findChildViewById searches the views under rootView and returns null when no view there
      // has the id.
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bgPersona;
      EditText bgPersona = ViewBindings.findChildViewById(rootView, id);
      if (bgPersona == null) {
        break missingId;
      }

      id = R.id.bgPersonaLock;
      BlurOverlayLayout bgPersonaLock = ViewBindings.findChildViewById(rootView, id);
      if (bgPersonaLock == null) {
        break missingId;
      }

      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.exclusiveName;
      EditText exclusiveName = ViewBindings.findChildViewById(rootView, id);
      if (exclusiveName == null) {
        break missingId;
      }

      id = R.id.nameTitle;
      TextView nameTitle = ViewBindings.findChildViewById(rootView, id);
      if (nameTitle == null) {
        break missingId;
      }

      id = R.id.relationshipTitle;
      TextView relationshipTitle = ViewBindings.findChildViewById(rootView, id);
      if (relationshipTitle == null) {
        break missingId;
      }

      id = R.id.roleRelation;
      EditText roleRelation = ViewBindings.findChildViewById(rootView, id);
      if (roleRelation == null) {
        break missingId;
      }

      id = R.id.roleRelationLock;
      BlurOverlayLayout roleRelationLock = ViewBindings.findChildViewById(rootView, id);
      if (roleRelationLock == null) {
        break missingId;
      }

      id = R.id.tvRoleRelationLock;
      TextView tvRoleRelationLock = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleRelationLock == null) {
        break missingId;
      }

      id = R.id.tvbgPersonaLock;
      TextView tvbgPersonaLock = ViewBindings.findChildViewById(rootView, id);
      if (tvbgPersonaLock == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityChangeNameBinding((RelativeLayout) rootView, avatar, bgPersona,
          bgPersonaLock, button, exclusiveName, nameTitle, relationshipTitle, roleRelation,
          roleRelationLock, tvRoleRelationLock, tvbgPersonaLock);
    }
    // Converts the numeric id into its full resource name, for example package:id/avatar, so the
    // message names the missing view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
