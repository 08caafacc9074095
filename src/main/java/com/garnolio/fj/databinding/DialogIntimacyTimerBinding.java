/*
 * Binds the views of the dialog_intimacy_timer layout into one object that holds final references:
 * the back image, the background image, the inner constraint layout and the ad container. Either
 * inflate method builds the view tree and passes its root to bind. bind looks up each child by id,
 * in a fixed order, and stops at the first one that is absent. A binding exists only when all four
 * children were found under a RelativeLayout root.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class DialogIntimacyTimerBinding implements ViewBinding {

    /**
     * Root of the layout. When built by bind, this is the rootView it was given, cast to
     * RelativeLayout.
     */
    @NonNull
    public final RelativeLayout mainLayout;
    @NonNull
    public final ImageView back;
    @NonNull
    public final ImageView bgIv;
    @NonNull
    public final ConstraintLayout mainLl;
    @NonNull
    public final FrameLayout nativeAdView;

    public DialogIntimacyTimerBinding(
            @NonNull RelativeLayout mainLayout,
            @NonNull ImageView back,
            @NonNull ImageView bgIv,
            @NonNull ConstraintLayout mainLl,
            @NonNull FrameLayout nativeAdView) {
        this.mainLayout = mainLayout;
        this.back = back;
        this.bgIv = bgIv;
        this.mainLl = mainLl;
        this.nativeAdView = nativeAdView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return mainLayout;
    }

    @NonNull
    public static DialogIntimacyTimerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here still lets parent supply layout params to the root, and the attach is
        // done by hand just below. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.dialog_intimacy_timer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogIntimacyTimerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogIntimacyTimerBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block to the single error path below. At
        // that point id still holds the id just tried, so the message names the first absent view
        // in lookup order.
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.bg_iv;
            ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
            if (bgIv == null) {
                break missingId;
            }

            id = R.id.main_ll;
            ConstraintLayout mainLl = ViewBindings.findChildViewById(rootView, id);
            if (mainLl == null) {
                break missingId;
            }

            id = R.id.nativeAdView;
            FrameLayout nativeAdView = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
            return new DialogIntimacyTimerBinding((RelativeLayout) rootView, back, bgIv, mainLl,
                    nativeAdView);
        }
        // Turns the numeric id into its full resource name so the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
