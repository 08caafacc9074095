/*
 * Wraps the dialog_intimacy_up layout so that callers get typed, non-null references to its back
 * and background images, its content text view, its inner constraint layout and its ad container.
 * The inflate overloads create the views and always finish in bind. bind resolves the five
 * children one id at a time, below the root. If any child is absent, no binding is returned and an
 * exception names that child instead.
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

public final class DialogIntimacyUpBinding implements ViewBinding {

    /**
     * Root view; bind assigns it the rootView it was given, cast to RelativeLayout.
     */
    @NonNull
    public final RelativeLayout mainLayout;
    @NonNull
    public final ImageView back;
    @NonNull
    public final ImageView bgIv;
    @NonNull
    public final TextView content;
    @NonNull
    public final ConstraintLayout mainLl;
    @NonNull
    public final FrameLayout nativeAdView;

    public DialogIntimacyUpBinding(
            @NonNull RelativeLayout mainLayout,
            @NonNull ImageView back,
            @NonNull ImageView bgIv,
            @NonNull TextView content,
            @NonNull ConstraintLayout mainLl,
            @NonNull FrameLayout nativeAdView) {
        this.mainLayout = mainLayout;
        this.back = back;
        this.bgIv = bgIv;
        this.content = content;
        this.mainLl = mainLl;
        this.nativeAdView = nativeAdView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return mainLayout;
    }

    @NonNull
    public static DialogIntimacyUpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets false so that parent only supplies layout params. Adding to the parent
        // happens separately and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_intimacy_up, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogIntimacyUpBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attach, so the root's own layout
        // params are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogIntimacyUpBinding bind(@NonNull View rootView) {
        int id;
        // The checks run in the order back, bg_iv, content, main_ll, nativeAdView. The first null
        // lookup leaves its id in id and jumps past the return to the error path.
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

            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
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

            // Casting rootView fails with ClassCastException unless the layout's top view is a
            // RelativeLayout.
            return new DialogIntimacyUpBinding((RelativeLayout) rootView, back, bgIv, content, mainLl,
                    nativeAdView);
        }
        // The numeric id is turned into its resource name so that the thrown message identifies
        // the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
