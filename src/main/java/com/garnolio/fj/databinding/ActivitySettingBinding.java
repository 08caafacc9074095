/*
 * Gives typed access to the seven ID-bearing views of R.layout.activity_setting: the ad container,
 * the back button, four row containers and the consent status label. inflate always routes through
 * bind. bind looks the IDs up in a fixed order and throws a NullPointerException naming the first
 * that is absent, or else returns a new binding whose root is the given view cast to LinearLayout.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.garnolio.fj.R;

/**
 * Holds the views of R.layout.activity_setting that carry an ID.
 */
public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout adContainer;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout customerServiceItem;

  @NonNull
  public final LinearLayout personalInfoItem;

  @NonNull
  public final LinearLayout sdkListItem;

  @NonNull
  public final LinearLayout consentItem;

  @NonNull
  public final TextView consentStatusText;

  /**
   * Assigns fields without checking, so a binding built here directly rather than through bind
   * carries whatever nulls it is given despite the annotations.
   */
  public ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout adContainer, @NonNull ImageView backButton, @NonNull LinearLayout customerServiceItem, @NonNull LinearLayout personalInfoItem, @NonNull LinearLayout sdkListItem, @NonNull LinearLayout consentItem, @NonNull TextView consentStatusText) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.backButton = backButton;
    this.customerServiceItem = customerServiceItem;
    this.personalInfoItem = personalInfoItem;
    this.sdkListItem = sdkListItem;
    this.consentItem = consentItem;
    this.consentStatusText = consentStatusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach false keeps the returned view equal to the layout root, which bind
   * needs. A true attachToParent then adds that root by hand and needs a non-null parent.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the ID that was not found, and
    // getResourceName can turn it into a readable name.
    int id;
    // The labeled block stands in for a chain of nested ifs: any failed lookup jumps past the
    // return to the throw.
    missingId: {
      id = R.id.adContainer;
      LinearLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.customerServiceItem;
      LinearLayout customerServiceItem = ViewBindings.findChildViewById(rootView, id);
      if (customerServiceItem == null) {
        break missingId;
      }

      id = R.id.personalInfoItem;
      LinearLayout personalInfoItem = ViewBindings.findChildViewById(rootView, id);
      if (personalInfoItem == null) {
        break missingId;
      }

      id = R.id.sdkListItem;
      LinearLayout sdkListItem = ViewBindings.findChildViewById(rootView, id);
      if (sdkListItem == null) {
        break missingId;
      }

      id = R.id.consentItem;
      LinearLayout consentItem = ViewBindings.findChildViewById(rootView, id);
      if (consentItem == null) {
        break missingId;
      }

      id = R.id.consentStatusText;
      TextView consentStatusText = ViewBindings.findChildViewById(rootView, id);
      if (consentStatusText == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root type fails
      // here with ClassCastException.
      return new ActivitySettingBinding((LinearLayout) rootView, adContainer, backButton, customerServiceItem, personalInfoItem, sdkListItem, consentItem, consentStatusText);
    }
    // For a missing consentStatusText, the message is the fixed prefix followed by a name ending
    // in :id/consentStatusText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
