/*
 * Holds direct references to the views of the dialog_change_model layout so callers can reach them
 * without repeated lookups. A caller either inflates the layout through an inflate overload, which
 * ends in bind, or passes an already inflated tree straight to bind. bind resolves all eighteen
 * required children and only then calls the constructor, which just stores them. The immerse, love
 * and ordinary entries each have a container, a selection image, a continue-count text and a
 * description text. Only immerse and love also have a lock container and a lock-count text.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the one view
 * tree it was built from; inflating again needs a new binding.
 */
public final class DialogChangeModelBinding implements ViewBinding {
    /**
     * Root of the tree; bind casts the view it receives to RelativeLayout, so the layout's top
     * element must be of that type.
     */
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final LinearLayout back;
    @NonNull
    public final TextView button;
    @NonNull
    public final LinearLayout immerseModel;
    /**
     * Bound from the id immerse_model_lock_layout, not from an id matching the field name;
     * loveModelLock likewise comes from love_model_lock_layout.
     */
    @NonNull
    public final LinearLayout immerseModelLock;
    @NonNull
    public final ImageView immerseModelSelected;
    @NonNull
    public final ImageView loveModelSelected;
    @NonNull
    public final ImageView ordinaryModelSelected;
    @NonNull
    public final LinearLayout loveModel;
    @NonNull
    public final LinearLayout loveModelLock;
    @NonNull
    public final LinearLayout ordinaryModel;
    @NonNull
    public final TextView tvContinueCountImmerse;
    @NonNull
    public final TextView tvContinueCountLove;
    @NonNull
    public final TextView tvContinueCountOrdinary;
    @NonNull
    public final TextView tvImmerseModelDesc;
    @NonNull
    public final TextView tvImmerseModelLockCount;
    @NonNull
    public final TextView tvLoveModelDesc;
    @NonNull
    public final TextView tvLoveModelLockCount;
    @NonNull
    public final TextView tvOrdinaryModelDesc;

    /**
     * Only stores the given views and checks nothing itself; bind is the path that ensures none is
     * null before calling it, so any direct caller must keep that same non-null rule.
     */
    public DialogChangeModelBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout back,
    @NonNull TextView button, @NonNull LinearLayout immerseModel,
    @NonNull LinearLayout immerseModelLock, @NonNull ImageView immerseModelSelected,
    @NonNull ImageView loveModelSelected, @NonNull ImageView ordinaryModelSelected,
    @NonNull LinearLayout loveModel, @NonNull LinearLayout loveModelLock,
    @NonNull LinearLayout ordinaryModel, @NonNull TextView tvContinueCountImmerse,
    @NonNull TextView tvContinueCountLove, @NonNull TextView tvContinueCountOrdinary,
    @NonNull TextView tvImmerseModelDesc, @NonNull TextView tvImmerseModelLockCount,
    @NonNull TextView tvLoveModelDesc, @NonNull TextView tvLoveModelLockCount,
    @NonNull TextView tvOrdinaryModelDesc) {
      this.rootView = rootView;
        this.back = back;
        this.button = button;
        this.immerseModel = immerseModel;
        this.immerseModelLock = immerseModelLock;
        this.immerseModelSelected = immerseModelSelected;
        this.loveModelSelected = loveModelSelected;
        this.ordinaryModelSelected = ordinaryModelSelected;
        this.loveModel = loveModel;
        this.loveModelLock = loveModelLock;
        this.ordinaryModel = ordinaryModel;
        this.tvContinueCountImmerse = tvContinueCountImmerse;
        this.tvContinueCountLove = tvContinueCountLove;
        this.tvContinueCountOrdinary = tvContinueCountOrdinary;
        this.tvImmerseModelDesc = tvImmerseModelDesc;
        this.tvImmerseModelLockCount = tvImmerseModelLockCount;
        this.tvLoveModelDesc = tvLoveModelDesc;
        this.tvLoveModelLockCount = tvLoveModelLockCount;
        this.tvOrdinaryModelDesc = tvOrdinaryModelDesc;
    }

    /**
     * Returns the stored root, so every call gives the same RelativeLayout instance.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false even when attaching, so the parent only supplies
     * LayoutParams during inflation and the returned view is always the layout's own root rather
     * than the parent. Attaching is done afterwards with addView. When attachToParent is true,
     * parent must be non-null because addView is called on it.
     */
    @NonNull
    public static DialogChangeModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_change_model, parent, false);
        if(attachToParent) parent.addView(root);
        return DialogChangeModelBinding.bind(root);
    }

    /**
     * Inflates with no parent and no attaching; without a parent, the root element's layout_
     * attributes are not turned into LayoutParams at inflation.
     */
    @NonNull
    public static DialogChangeModelBinding inflate(@NonNull LayoutInflater inflater) {
        return DialogChangeModelBinding.inflate(inflater, null, false);
    }

    /**
     * Looks up each required id in a fixed order and builds the binding only if all are found. The
     * first lookup that returns null leaves the labeled block and ends in an exception naming that
     * id, so when several views are missing only the earliest in this order is reported.
     */
    @NonNull
    public static DialogChangeModelBinding bind(@NonNull View rootView) {
        // Assigned before each lookup, so after a break it still holds the id of the view that was
        // not found.
        int id;
        // Labeled block used as a single failure exit: any break jumps to the error code after it,
        // while success returns from inside.
        missingId: {
            id = R.id.back;
            LinearLayout back = ViewBindings.findChildViewById(rootView, id);
            if(back == null) {
                break missingId;
            }

            id = R.id.button;
            TextView button = ViewBindings.findChildViewById(rootView, id);
            if(button == null) {
                break missingId;
            }

            id = R.id.immerse_model;
            LinearLayout immerseModel = ViewBindings.findChildViewById(rootView, id);
            if(immerseModel == null) {
                break missingId;
            }

            id = R.id.immerse_model_lock_layout;
            LinearLayout immerseModelLock = ViewBindings.findChildViewById(rootView, id);
            if(immerseModelLock == null) {
                break missingId;
            }

            id = R.id.iv_immerse_model_selected;
            ImageView immerseModelSelected = ViewBindings.findChildViewById(rootView, id);
            if(immerseModelSelected == null) {
                break missingId;
            }

            id = R.id.iv_love_model_selected;
            ImageView loveModelSelected = ViewBindings.findChildViewById(rootView, id);
            if(loveModelSelected == null) {
                break missingId;
            }

            id = R.id.iv_ordinary_model_selected;
            ImageView ordinaryModelSelected = ViewBindings.findChildViewById(rootView, id);
            if(ordinaryModelSelected == null) {
                break missingId;
            }

            id = R.id.love_model;
            LinearLayout loveModel = ViewBindings.findChildViewById(rootView, id);
            if(loveModel == null) {
                break missingId;
            }

            id = R.id.love_model_lock_layout;
            LinearLayout loveModelLock = ViewBindings.findChildViewById(rootView, id);
            if(loveModelLock == null) {
                break missingId;
            }

            id = R.id.ordinary_model;
            LinearLayout ordinaryModel = ViewBindings.findChildViewById(rootView, id);
            if(ordinaryModel == null) {
                break missingId;
            }

            id = R.id.tv_continue_count_immerse;
            TextView tvContinueCountImmerse = ViewBindings.findChildViewById(rootView, id);
            if(tvContinueCountImmerse == null) {
                break missingId;
            }

            id = R.id.tv_continue_count_love;
            TextView tvContinueCountLove = ViewBindings.findChildViewById(rootView, id);
            if(tvContinueCountLove == null) {
                break missingId;
            }

            id = R.id.tv_continue_count_ordinary;
            TextView tvContinueCountOrdinary = ViewBindings.findChildViewById(rootView, id);
            if(tvContinueCountOrdinary == null) {
                break missingId;
            }

            id = R.id.tv_immerse_model_desc;
            TextView tvImmerseModelDesc = ViewBindings.findChildViewById(rootView, id);
            if(tvImmerseModelDesc == null) {
                break missingId;
            }

            id = R.id.tv_immerse_model_lock_count;
            TextView tvImmerseModelLockCount = ViewBindings.findChildViewById(rootView, id);
            if(tvImmerseModelLockCount == null) {
                break missingId;
            }

            id = R.id.tv_love_model_desc;
            TextView tvLoveModelDesc = ViewBindings.findChildViewById(rootView, id);
            if(tvLoveModelDesc == null) {
                break missingId;
            }

            id = R.id.tv_love_model_lock_count;
            TextView tvLoveModelLockCount = ViewBindings.findChildViewById(rootView, id);
            if(tvLoveModelLockCount == null) {
                break missingId;
            }

            id = R.id.tv_ordinary_model_desc;
            TextView tvOrdinaryModelDesc = ViewBindings.findChildViewById(rootView, id);
            if(tvOrdinaryModelDesc == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, not the lookup order; for
            // example, loveModel is passed after the three selection images. The cast throws
            // ClassCastException here if the root is not a RelativeLayout, even though every
            // lookup passed.
            return new DialogChangeModelBinding((RelativeLayout) rootView, back, button,
                    immerseModel, immerseModelLock, immerseModelSelected, loveModelSelected,
                    ordinaryModelSelected, loveModel, loveModelLock, ordinaryModel,
                    tvContinueCountImmerse, tvContinueCountLove, tvContinueCountOrdinary,
                    tvImmerseModelDesc, tvImmerseModelLockCount, tvLoveModelDesc,
                    tvLoveModelLockCount, tvOrdinaryModelDesc);
        }
        // Converts the numeric id into its full resource name for the message; a missing
        // R.id.button, for example, yields a name ending in ":id/button".
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported at bind time as a NullPointerException, rather than later
        // when a null field would be dereferenced.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
