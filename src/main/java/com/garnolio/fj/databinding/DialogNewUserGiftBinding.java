/*
 * Gives typed access to the views of the dialog_new_user_gift layout. Either inflate overload
 * inflates that layout and passes its root to bind. Bind looks up the five required children by id
 * and builds the binding only after all of them are found, so it never returns a partly filled
 * binding. A missing child ends in a NullPointerException that names the id, and a root that is
 * not a RelativeLayout ends in a ClassCastException.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class DialogNewUserGiftBinding implements ViewBinding {
    /**
     * The layout's outermost view, handed back by getRoot; it is the same object bind received.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView bgIv;

    @NonNull
    public final TextView button;

    @NonNull
    public final ConstraintLayout mainLl;

    @NonNull
    public final FrameLayout nativeAdView;

    public DialogNewUserGiftBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
            @NonNull ImageView bgIv, @NonNull TextView button, @NonNull ConstraintLayout mainLl,
            @NonNull FrameLayout nativeAdView) {
        this.rootView = rootView;
        this.back = back;
        this.bgIv = bgIv;
        this.button = button;
        this.mainLl = mainLl;
        this.nativeAdView = nativeAdView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNewUserGiftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNewUserGiftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root rather than the parent,
        // which bind needs; addView below then attaches it, so parent must not be null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_new_user_gift, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are checked in field order, so if both back and button are missing the message
     * names back.
     */
    @NonNull
    public static DialogNewUserGiftBinding bind(@NonNull View rootView) {
        // Any missing child view jumps out of the block and reports its id.
        int id;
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

            id = R.id.button;
            TextView button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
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

            return new DialogNewUserGiftBinding((RelativeLayout) rootView, back, bgIv, button,
                    mainLl, nativeAdView);
        }
        // After a break, id holds the id that failed; getResourceName gives it in
        // package:type/entry form, ending in id/back when the first check fails.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
