/*
 * Binds the fragment_home layout to typed fields: a root LinearLayout, ImageViews from all_btn and
 * select_btn, a FrameLayout with id frame, a LinearLayout gender_layout and a TextView
 * gender_text. inflate creates the view tree and passes it to bind, and bind can also be called on
 * a tree inflated elsewhere. bind looks up the five views one by one. It either returns a binding
 * holding all of them or throws a NullPointerException naming the first one it could not find.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView allButton;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final LinearLayout genderLayout;

  @NonNull
  public final TextView genderText;

  @NonNull
  public final ImageView selectButton;

  /**
   * Stores the references as given without checking them; the null checks happen only on the bind
   * path.
   */
  public FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView allButton,
      @NonNull FrameLayout frame, @NonNull LinearLayout genderLayout,
      @NonNull TextView genderText, @NonNull ImageView selectButton) {
    this.rootView = rootView;
    this.allButton = allButton;
    this.frame = frame;
    this.genderLayout = genderLayout;
    this.genderText = genderText;
    this.selectButton = selectButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root keeps the layout params from the parent. When
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error below.
    int id;
    missingId: {
      // Field names differ from some ids: all_btn is stored as allButton and select_btn as
      // selectButton. A missing-view error shows the id form, not the field name.
      id = R.id.all_btn;
      ImageView allButton = ViewBindings.findChildViewById(rootView, id);
      if (allButton == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.gender_layout;
      LinearLayout genderLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderLayout == null) {
        break missingId;
      }

      id = R.id.gender_text;
      TextView genderText = ViewBindings.findChildViewById(rootView, id);
      if (genderText == null) {
        break missingId;
      }

      id = R.id.select_btn;
      ImageView selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentHomeBinding((LinearLayout) rootView, allButton, frame, genderLayout,
          genderText, selectButton);
    }
    // id holds the last id tried before the break. For example, if gender_text is absent, id is
    // R.id.gender_text here, even though all_btn, frame and gender_layout were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
