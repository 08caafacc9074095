/*
 * Binds the dialog_new_task layout. It exposes a RelativeLayout root, background and close images,
 * four task button text views and a coin count text view. inflate creates the views and calls
 * bind. bind finds each child by id in order and throws at the first absent one. No lookup is made
 * for main_layout: bind hands the root in again as mainLayout1, so both fields refer to the same
 * view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class DialogNewTaskBinding implements ViewBinding {

    /**
     * Root of the layout, cast to RelativeLayout by bind.
     */
    @NonNull
    public final RelativeLayout mainLayout;
    @NonNull
    public final ImageView bgImg;
    @NonNull
    public final ImageView close;
    /**
     * When built by bind, this is rootView itself, the same object as mainLayout, not a separately
     * found child.
     */
    @NonNull
    public final RelativeLayout mainLayout1;
    @NonNull
    public final TextView taskButton1;
    @NonNull
    public final TextView taskButton2;
    @NonNull
    public final TextView taskButton3;
    @NonNull
    public final TextView taskButton4;
    /**
     * Text view under id taskCoinNum. The binding only references it; callers fill in its text.
     */
    @NonNull
    public final TextView taskCoinNum;

    public DialogNewTaskBinding(
            @NonNull RelativeLayout mainLayout,
            @NonNull ImageView bgImg,
            @NonNull ImageView close,
            @NonNull RelativeLayout mainLayout1,
            @NonNull TextView taskButton1,
            @NonNull TextView taskButton2,
            @NonNull TextView taskButton3,
            @NonNull TextView taskButton4,
            @NonNull TextView taskCoinNum) {
        this.mainLayout = mainLayout;
        this.bgImg = bgImg;
        this.close = close;
        this.mainLayout1 = mainLayout1;
        this.taskButton1 = taskButton1;
        this.taskButton2 = taskButton2;
        this.taskButton3 = taskButton3;
        this.taskButton4 = taskButton4;
        this.taskCoinNum = taskCoinNum;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return mainLayout;
    }

    @NonNull
    public static DialogNewTaskBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false stops the inflater from attaching, yet parent still shapes the root's layout
        // params. The attach below needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_new_task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNewTaskBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNewTaskBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run bgImg, close, taskButton1 to taskButton4, then taskCoinNum. The first one
        // that returns null breaks out with its id kept in id.
        missingId: {
            id = R.id.bgImg;
            ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
            if (bgImg == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            // This local reuses rootView rather than searching for a child, so no id is checked at
            // this step. If the root is not a RelativeLayout, the cast throws here.
            RelativeLayout mainLayout2 = (RelativeLayout) rootView;

            id = R.id.taskButton1;
            TextView taskButton1 = ViewBindings.findChildViewById(rootView, id);
            if (taskButton1 == null) {
                break missingId;
            }

            id = R.id.taskButton2;
            TextView taskButton2 = ViewBindings.findChildViewById(rootView, id);
            if (taskButton2 == null) {
                break missingId;
            }

            id = R.id.taskButton3;
            TextView taskButton3 = ViewBindings.findChildViewById(rootView, id);
            if (taskButton3 == null) {
                break missingId;
            }

            id = R.id.taskButton4;
            TextView taskButton4 = ViewBindings.findChildViewById(rootView, id);
            if (taskButton4 == null) {
                break missingId;
            }

            id = R.id.taskCoinNum;
            TextView taskCoinNum = ViewBindings.findChildViewById(rootView, id);
            if (taskCoinNum == null) {
                break missingId;
            }

            // The local named mainLayout2 fills the constructor's mainLayout1 parameter. The four
            // taskButton arguments share one type, so their order is not checked at compile time.
            return new DialogNewTaskBinding((RelativeLayout) rootView, bgImg, close, mainLayout2, taskButton1,
                    taskButton2, taskButton3, taskButton4, taskCoinNum);
        }
        // The failed id is resolved to its resource name so that the thrown message names the
        // absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
