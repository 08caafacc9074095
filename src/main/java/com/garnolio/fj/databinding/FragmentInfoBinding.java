/*
 * Exposes three views of fragment_info as typed fields next to the root LinearLayout: a
 * LabelsView, the roleProfile TextView, and the tv_info TextView stored as infoText. inflate
 * builds the tree and delegates to bind. bind finds each view by id and constructs the binding, or
 * throws and names the first id it could not find.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.labels.LabelsView;
import com.garnolio.fj.R;

public final class FragmentInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LabelsView labelsView;

  @NonNull
  public final TextView roleProfile;

  @NonNull
  public final TextView infoText;

  /**
   * Keeps the references exactly as passed; only bind checks that they are non-null.
   */
  public FragmentInfoBinding(@NonNull LinearLayout rootView, @NonNull LabelsView labelsView,
      @NonNull TextView roleProfile, @NonNull TextView infoText) {
    this.rootView = rootView;
    this.labelsView = labelsView;
    this.roleProfile = roleProfile;
    this.infoText = infoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only lends layout params. The root is added by hand
    // afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error below.
    int id;
    missingId: {
      // Views are checked in the order labelsView, roleProfile, tv_info, so when several are
      // missing the error names labelsView first.
      id = R.id.labelsView;
      LabelsView labelsView = ViewBindings.findChildViewById(rootView, id);
      if (labelsView == null) {
        break missingId;
      }

      id = R.id.roleProfile;
      TextView roleProfile = ViewBindings.findChildViewById(rootView, id);
      if (roleProfile == null) {
        break missingId;
      }

      // The field name infoText differs from the id tv_info. The error message uses the resource
      // name, so it shows tv_info.
      id = R.id.tv_info;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new FragmentInfoBinding((LinearLayout) rootView, labelsView, roleProfile, infoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
