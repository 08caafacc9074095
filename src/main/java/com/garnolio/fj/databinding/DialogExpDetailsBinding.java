/*
 * Binds the dialog_exp_details layout: under a RelativeLayout root it requires a back image, a
 * ConstraintLayout and two text views named title and txt. Either inflate overload builds the tree
 * and passes it to bind. bind verifies all four ids before the constructor stores the references.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class DialogExpDetailsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final ImageView back;
    @NonNull
    public final ConstraintLayout mainLl;
    @NonNull
    public final TextView title;
    /**
     * Text view looked up by the id txt; its content is left for the caller to set.
     */
    @NonNull
    public final TextView txt;

    public DialogExpDetailsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
    @NonNull ConstraintLayout mainLl, @NonNull TextView title, @NonNull TextView txt) {
      this.rootView = rootView;
        this.back = back;
        this.mainLl = mainLl;
        this.title = title;
        this.txt = txt;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passing parent with attachToRoot false applies the parent's LayoutParams without attaching;
     * attaching happens afterwards through addView, which needs a non-null parent.
     */
    @NonNull
    public static DialogExpDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_exp_details, parent, false);
        if(attachToParent) parent.addView(root);
        return DialogExpDetailsBinding.bind(root);
    }

    @NonNull
    public static DialogExpDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return DialogExpDetailsBinding.inflate(inflater, null, false);
    }

    /**
     * Lookups run in the order back, main_ll, title, txt. For example, if title is absent, id
     * equals R.id.title at the break, and the exception message ends with that id's resource name.
     * If both title and txt are absent, only title is named.
     */
    @NonNull
    public static DialogExpDetailsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if(back == null) {
                break missingId;
            }

            id = R.id.main_ll;
            ConstraintLayout mainLl = ViewBindings.findChildViewById(rootView, id);
            if(mainLl == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if(title == null) {
                break missingId;
            }

            id = R.id.txt;
            TextView txt = ViewBindings.findChildViewById(rootView, id);
            if(txt == null) {
                break missingId;
            }

            // The cast requires the root given to bind to be a RelativeLayout.
            return new DialogExpDetailsBinding((RelativeLayout) rootView, back, mainLl, title, txt);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
