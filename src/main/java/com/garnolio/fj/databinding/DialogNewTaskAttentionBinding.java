/*
 * Binds the dialog_new_task_attention layout. It exposes a RelativeLayout root, background and
 * close images, a button, two task buttons, an image RecyclerView and an inner LinearLayout found
 * under id main_layout. Both inflate methods create the views and pass the root to bind. bind
 * resolves the children by id in order and throws on the first one absent. It does not look the
 * root up at all: it reuses rootView as a second field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class DialogNewTaskAttentionBinding implements ViewBinding {

    /**
     * Root of the layout, cast to RelativeLayout by bind.
     */
    @NonNull
    public final RelativeLayout mainLayout;
    @NonNull
    public final ImageView bgImg;
    @NonNull
    public final TextView button;
    @NonNull
    public final ImageView close;
    /**
     * LinearLayout found below the root under id main_layout.
     */
    @NonNull
    public final LinearLayout mainLayout1;
    /**
     * When built by bind, this is the same object as mainLayout, since both come from rootView.
     */
    @NonNull
    public final RelativeLayout mainLayout2;
    /**
     * RecyclerView under id rv_img. The binding only references it; no adapter or layout manager
     * is set here.
     */
    @NonNull
    public final RecyclerView rvImg;
    @NonNull
    public final TextView taskButton1;
    @NonNull
    public final TextView taskButton2;

    public DialogNewTaskAttentionBinding(
            @NonNull RelativeLayout mainLayout,
            @NonNull ImageView bgImg,
            @NonNull TextView button,
            @NonNull ImageView close,
            @NonNull LinearLayout mainLayout1,
            @NonNull RelativeLayout mainLayout2,
            @NonNull RecyclerView rvImg,
            @NonNull TextView taskButton1,
            @NonNull TextView taskButton2) {
        this.mainLayout = mainLayout;
        this.bgImg = bgImg;
        this.button = button;
        this.close = close;
        this.mainLayout1 = mainLayout1;
        this.mainLayout2 = mainLayout2;
        this.rvImg = rvImg;
        this.taskButton1 = taskButton1;
        this.taskButton2 = taskButton2;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return mainLayout;
    }

    @NonNull
    public static DialogNewTaskAttentionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater attaches nothing, so parent only contributes layout params. With
        // attachToParent true, parent must be non-null for the addView below.
        View root = inflater.inflate(R.layout.dialog_new_task_attention, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNewTaskAttentionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNewTaskAttentionBinding bind(@NonNull View rootView) {
        int id;
        // A null result from any lookup breaks here with id naming that view. Lookups run bgImg,
        // button, close, main_layout, rv_img, taskButton1, then taskButton2.
        missingId: {
            id = R.id.bgImg;
            ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
            if (bgImg == null) {
                break missingId;
            }

            id = R.id.button;
            TextView button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            // main_layout is searched among the root's descendants, not on the root, and must be a
            // LinearLayout.
            id = R.id.main_layout;
            LinearLayout mainLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout1 == null) {
                break missingId;
            }

            // No lookup is made, so this step cannot break. A non-RelativeLayout root fails here
            // with ClassCastException before the remaining children are checked.
            RelativeLayout mainLayout2 = (RelativeLayout) rootView;

            id = R.id.rv_img;
            RecyclerView rvImg = ViewBindings.findChildViewById(rootView, id);
            if (rvImg == null) {
                break missingId;
            }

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

            // rootView is passed twice, once as the root and once as mainLayout2. Both fields
            // therefore point at one view.
            return new DialogNewTaskAttentionBinding((RelativeLayout) rootView, bgImg, button, close,
                    mainLayout1, mainLayout2, rvImg, taskButton1, taskButton2);
        }
        // The numeric id from the failed lookup is turned into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
