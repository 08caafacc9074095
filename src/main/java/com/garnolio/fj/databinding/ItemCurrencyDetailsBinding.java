/*
 * Binds the item_currency_details layout to typed references for its LinearLayout root and three
 * TextViews holding amount, time and title. Both inflate overloads inflate the layout and pass its
 * root to bind, which resolves each child by id and builds the binding. bind can also wrap a view
 * tree inflated elsewhere.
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

import com.garnolio.fj.R;

public final class ItemCurrencyDetailsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  public ItemCurrencyDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amountText, @NonNull TextView timeText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCurrencyDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCurrencyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's own root instead of the parent,
    // which bind needs; the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.item_currency_details, parent, false);
    // Attaching requires a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCurrencyDetailsBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block and skips construction, leaving id set to the view
    // that was missing, so the message names the first absent view in this order.
    missingId: {
      id = R.id.tv_amount;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemCurrencyDetailsBinding((LinearLayout) rootView, amountText, timeText,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
