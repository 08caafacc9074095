/*
 * Binds the dialog_chat_unlock layout, which has a RelativeLayout root and six required children.
 * Those children are two image views, two text views named button1 and button2, a ConstraintLayout
 * and a FrameLayout. inflate builds the tree and hands it to bind, which throws on the first child
 * it cannot find. The constructor only records the views.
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

public final class DialogChatUnlockBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final ImageView back;
    @NonNull
    public final ImageView bgIv;
    @NonNull
    public final TextView button1;
    @NonNull
    public final TextView button2;
    @NonNull
    public final ConstraintLayout mainLl;
    /**
     * Typed as FrameLayout, so only FrameLayout methods are available on it without a further
     * cast.
     */
    @NonNull
    public final FrameLayout nativeAdView;

    public DialogChatUnlockBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
    @NonNull ImageView bgIv, @NonNull TextView button1, @NonNull TextView button2,
    @NonNull ConstraintLayout mainLl, @NonNull FrameLayout nativeAdView) {
      this.rootView = rootView;
        this.back = back;
        this.bgIv = bgIv;
        this.button1 = button1;
        this.button2 = button2;
        this.mainLl = mainLl;
        this.nativeAdView = nativeAdView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * The parent only supplies LayoutParams during inflation; when attachToParent is true, parent
     * must be non-null because addView is then called on it.
     */
    @NonNull
    public static DialogChatUnlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_chat_unlock, parent, false);
        if(attachToParent) parent.addView(root);
        return DialogChatUnlockBinding.bind(root);
    }

    @NonNull
    public static DialogChatUnlockBinding inflate(@NonNull LayoutInflater inflater) {
        return DialogChatUnlockBinding.inflate(inflater, null, false);
    }

    /**
     * Checks ids in the order back, bg_iv, button1, button2, main_ll, nativeAdView; if two are
     * missing, only the earlier one is reported. Each result is assigned to a typed local. A view
     * of a different class under the same id therefore throws ClassCastException at that
     * assignment instead of yielding null.
     */
    @NonNull
    public static DialogChatUnlockBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if(back == null) {
                break missingId;
            }

            id = R.id.bg_iv;
            ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
            if(bgIv == null) {
                break missingId;
            }

            id = R.id.button1;
            TextView button1 = ViewBindings.findChildViewById(rootView, id);
            if(button1 == null) {
                break missingId;
            }

            id = R.id.button2;
            TextView button2 = ViewBindings.findChildViewById(rootView, id);
            if(button2 == null) {
                break missingId;
            }

            id = R.id.main_ll;
            ConstraintLayout mainLl = ViewBindings.findChildViewById(rootView, id);
            if(mainLl == null) {
                break missingId;
            }

            id = R.id.nativeAdView;
            FrameLayout nativeAdView = ViewBindings.findChildViewById(rootView, id);
            if(nativeAdView == null) {
                break missingId;
            }

            // Reached only after all six lookups succeed; the root must also be a RelativeLayout
            // for the cast to pass.
            return new DialogChatUnlockBinding((RelativeLayout) rootView, back, bgIv, button1, button2,
                    mainLl, nativeAdView);
        }
        // id still holds the failing lookup's id here, since each id is set before its lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
