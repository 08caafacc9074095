/*
 * Gives the role creation screen typed access to its eleven required child views plus the root
 * LinearLayout. inflate creates the layout detached, adds it to a parent on request, and delegates
 * to bind. bind finds each view by id in declared order and builds the instance only once all are
 * present. The fields are final and set once by the constructor, so a binding refers to one view
 * tree for its whole lifetime.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

/**
 * Typed views for R.layout.activity_create_role: portrait picker, gender choice, the three text
 * inputs and the create button.
 */
public final class ActivityCreateRoleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleText;

  /**
   * addImgLayout, imgCard and imgView are three separate lookups, so the layout must define all
   * three ids for bind to succeed.
   */
  @NonNull
  public final LinearLayout addImgLayout;

  @NonNull
  public final FrameLayout imgCard;

  @NonNull
  public final ImageView imgView;

  /**
   * boy and girl are plain TextViews; this class keeps no selection state between them.
   */
  @NonNull
  public final TextView boy;

  @NonNull
  public final TextView girl;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final EditText characterInput;

  @NonNull
  public final EditText welcomeInput;

  @NonNull
  public final TextView buttonText;

  /**
   * Parameter order matches the field order and the order in which bind searches.
   */
  public ActivityCreateRoleBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull TextView titleText, @NonNull LinearLayout addImgLayout, @NonNull FrameLayout imgCard, @NonNull ImageView imgView, @NonNull TextView boy, @NonNull TextView girl, @NonNull EditText nameInput, @NonNull EditText characterInput, @NonNull EditText welcomeInput, @NonNull TextView buttonText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.addImgLayout = addImgLayout;
    this.imgCard = imgCard;
    this.imgView = imgView;
    this.boy = boy;
    this.girl = girl;
    this.nameInput = nameInput;
    this.characterInput = characterInput;
    this.welcomeInput = welcomeInput;
    this.buttonText = buttonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateRoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false whatever the argument; the flag only decides the addView
    // step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_create_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateRoleBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // With eleven lookups, a view late in the list such as buttonText is reported only after the
    // ten before it were found; an earlier gap hides any later ones.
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

      id = R.id.addImgLayout;
      LinearLayout addImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (addImgLayout == null) {
        break missingId;
      }

      id = R.id.imgCard;
      FrameLayout imgCard = ViewBindings.findChildViewById(rootView, id);
      if (imgCard == null) {
        break missingId;
      }

      id = R.id.imgView;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.boy;
      TextView boy = ViewBindings.findChildViewById(rootView, id);
      if (boy == null) {
        break missingId;
      }

      id = R.id.girl;
      TextView girl = ViewBindings.findChildViewById(rootView, id);
      if (girl == null) {
        break missingId;
      }

      id = R.id.nameInput;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.characterInput;
      EditText characterInput = ViewBindings.findChildViewById(rootView, id);
      if (characterInput == null) {
        break missingId;
      }

      id = R.id.welcomeInput;
      EditText welcomeInput = ViewBindings.findChildViewById(rootView, id);
      if (welcomeInput == null) {
        break missingId;
      }

      id = R.id.buttonText;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      // rootView was searched as a generic View; the cast throws a ClassCastException unless the
      // layout's root element is a LinearLayout.
      return new ActivityCreateRoleBinding((LinearLayout) rootView, backButton, titleText, addImgLayout, imgCard, imgView, boy, girl, nameInput, characterInput, welcomeInput, buttonText);
    }
    // Reached only by a break, so id holds the identifier of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
