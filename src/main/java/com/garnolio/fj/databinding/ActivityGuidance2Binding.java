/*
 * Binds the activity_guidance2 layout into one object holding its root and eight child views, two
 * of them EditText inputs. Both inflate overloads inflate the layout without attaching it through
 * the inflater and then pass the root to bind. bind must find every child by id before the
 * constructor runs and throws on the first one it cannot find. getRoot returns the RelativeLayout
 * root.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class ActivityGuidance2Binding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView characterHelp;

  @NonNull
  public final LinearLayout characterLayout;

  /**
   * Holds the view, not its contents, so text read from it is whatever the user has typed at that
   * moment.
   */
  @NonNull
  public final EditText characterText;

  @NonNull
  public final ImageView hobbyHelp;

  @NonNull
  public final EditText hobbyText;

  @NonNull
  public final TextView jumpBtn;

  @NonNull
  public final TextView nextBtn;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * Assigns the references unchecked; the non-null guarantee comes from bind, which only calls
   * this after all eight lookups succeed.
   */
  public ActivityGuidance2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView characterHelp, @NonNull LinearLayout characterLayout,
      @NonNull EditText characterText, @NonNull ImageView hobbyHelp, @NonNull EditText hobbyText,
      @NonNull TextView jumpBtn, @NonNull TextView nextBtn, @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.characterHelp = characterHelp;
    this.characterLayout = characterLayout;
    this.characterText = characterText;
    this.hobbyHelp = hobbyHelp;
    this.hobbyText = hobbyText;
    this.jumpBtn = jumpBtn;
    this.nextBtn = nextBtn;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuidance2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params built from its layout_ attributes and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuidance2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the inflated root rather than parent,
    // which is the view bind needs.
    View root = inflater.inflate(R.layout.activity_guidance2, parent, false);
    // Passing true with a null parent makes this addView call throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in a fixed order and stops at the first null, leaving id set to that view's
   * id. For example, if character_help is present but character_layout is absent, the error names
   * character_layout and the remaining six views are never looked up.
   */
  @NonNull
  public static ActivityGuidance2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = R.id.character_help;
      ImageView characterHelp = ViewBindings.findChildViewById(rootView, id);
      if (characterHelp == null) {
        break missingId;
      }

      id = R.id.character_layout;
      LinearLayout characterLayout = ViewBindings.findChildViewById(rootView, id);
      if (characterLayout == null) {
        break missingId;
      }

      id = R.id.character_text;
      EditText characterText = ViewBindings.findChildViewById(rootView, id);
      if (characterText == null) {
        break missingId;
      }

      id = R.id.hobby_help;
      ImageView hobbyHelp = ViewBindings.findChildViewById(rootView, id);
      if (hobbyHelp == null) {
        break missingId;
      }

      id = R.id.hobby_text;
      EditText hobbyText = ViewBindings.findChildViewById(rootView, id);
      if (hobbyText == null) {
        break missingId;
      }

      id = R.id.jump_btn;
      TextView jumpBtn = ViewBindings.findChildViewById(rootView, id);
      if (jumpBtn == null) {
        break missingId;
      }

      id = R.id.next_btn;
      TextView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after the child lookups, so a root of another type fails
      // here with ClassCastException.
      return new ActivityGuidance2Binding((RelativeLayout) rootView, characterHelp, characterLayout,
          characterText, hobbyHelp, hobbyText, jumpBtn, nextBtn, topLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
