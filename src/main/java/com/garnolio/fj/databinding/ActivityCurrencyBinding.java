/*
 * Exposes the currency screen's views as typed final fields: balance and details texts, a
 * countdown and people count, the packages RecyclerView and a VIP entry layout, all under a
 * LinearLayout root. inflate creates the layout and passes the root to bind, which can also be
 * used on a tree inflated elsewhere. bind looks up the eight required children in declared order
 * and throws on the first one absent, so a returned binding never holds a null view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

/**
 * Typed views for R.layout.activity_currency: coin balance, link to the coin history, the coin
 * packages grid with its countdown and buyer counter, and the VIP entry.
 */
public final class ActivityCurrencyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView currencyDetailsText;

  @NonNull
  public final TextView currencyCoinText;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final TextView peopleNumText;

  @NonNull
  public final RecyclerView recycler;

  /**
   * goVipLayout is bound as a LinearLayout, so the layout element with this id must be a
   * LinearLayout or a subclass.
   */
  @NonNull
  public final LinearLayout goVipLayout;

  /**
   * No checks here; the NonNull annotations document what bind already ensures by finding every
   * view before calling this.
   */
  public ActivityCurrencyBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull TextView titleText, @NonNull TextView currencyDetailsText, @NonNull TextView currencyCoinText, @NonNull TextView countdownText, @NonNull TextView peopleNumText, @NonNull RecyclerView recycler, @NonNull LinearLayout goVipLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.currencyDetailsText = currencyDetailsText;
    this.currencyCoinText = currencyCoinText;
    this.countdownText = countdownText;
    this.peopleNumText = peopleNumText;
    this.recycler = recycler;
    this.goVipLayout = goVipLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent for layout params and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation rather than by the inflater, so bind always
    // receives the layout's own root; with attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_currency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCurrencyBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // The eight lookups share one exit: any null breaks out with id still set, so if countdownText
    // is missing the message names countdownText, and peopleNumText, recycler and goVipLayout are
    // not searched.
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

      id = R.id.currencyDetailsText;
      TextView currencyDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (currencyDetailsText == null) {
        break missingId;
      }

      id = R.id.currencyCoinText;
      TextView currencyCoinText = ViewBindings.findChildViewById(rootView, id);
      if (currencyCoinText == null) {
        break missingId;
      }

      id = R.id.countdownText;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.peopleNumText;
      TextView peopleNumText = ViewBindings.findChildViewById(rootView, id);
      if (peopleNumText == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.goVipLayout;
      LinearLayout goVipLayout = ViewBindings.findChildViewById(rootView, id);
      if (goVipLayout == null) {
        break missingId;
      }

      return new ActivityCurrencyBinding((LinearLayout) rootView, backButton, titleText, currencyDetailsText, currencyCoinText, countdownText, peopleNumText, recycler, goVipLayout);
    }
    // Runs only after a break; getResourceName resolves id through the root's Resources to build
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
