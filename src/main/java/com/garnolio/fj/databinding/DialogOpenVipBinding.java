/*
 * Gives typed access to the views of the dialog_open_vip layout, whose root must be a
 * ConstraintLayout. Inflation goes through the three-argument inflate, which hands the new root to
 * bind. Bind resolves the five children by id in field order and builds the binding only when
 * every one is present; otherwise it throws a NullPointerException naming the first id not found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class DialogOpenVipBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView back;

    /**
     * Declared as LinearLayout here while DialogNewUserGiftBinding binds the same main_ll id as a
     * ConstraintLayout; the type follows each layout, not the id.
     */
    @NonNull
    public final LinearLayout mainLl;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView sure;

    @NonNull
    public final ImageView title;

    public DialogOpenVipBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
            @NonNull LinearLayout mainLl, @NonNull RecyclerView recyclerView,
            @NonNull TextView sure, @NonNull ImageView title) {
        this.rootView = rootView;
        this.back = back;
        this.mainLl = mainLl;
        this.recyclerView = recyclerView;
        this.sure = sure;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root element's layout_ attributes have no container to be resolved
     * against, so the inflater drops them.
     */
    @NonNull
    public static DialogOpenVipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogOpenVipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_open_vip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogOpenVipBinding bind(@NonNull View rootView) {
        // Any missing child view jumps out of the block and reports its id.
        int id;
        missingId: {
            id = R.id.back;
            // The generic lookup result is cast on assignment, so a view of another class under
            // this id throws ClassCastException instead of reaching the null check.
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.main_ll;
            LinearLayout mainLl = ViewBindings.findChildViewById(rootView, id);
            if (mainLl == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.sure;
            TextView sure = ViewBindings.findChildViewById(rootView, id);
            if (sure == null) {
                break missingId;
            }

            id = R.id.title;
            ImageView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded; the root cast is the one step that can
            // still fail here.
            return new DialogOpenVipBinding((ConstraintLayout) rootView, back, mainLl,
                    recyclerView, sure, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
