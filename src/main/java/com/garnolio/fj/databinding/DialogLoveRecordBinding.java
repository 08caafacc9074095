/*
 * Holds typed references to the views of the dialog_love_record layout: a LinearLayout root and
 * eight children found by id. Among the children are close, download, share and sure text views,
 * an image, a mask layer and a task description. inflate builds the tree and calls bind. bind
 * resolves each child in turn and gives up at the first id that has no view under the root. The
 * root and the view with id main_layout are different views of different types, held in separate
 * fields.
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

public final class DialogLoveRecordBinding implements ViewBinding {

    /**
     * Root of the layout, as cast by bind. It is not the view carrying id main_layout.
     */
    @NonNull
    public final LinearLayout mainLayout;
    @NonNull
    public final TextView close;
    @NonNull
    public final TextView download;
    @NonNull
    public final ImageView img;
    /**
     * RelativeLayout found below the root under id main_layout. It is distinct from mainLayout,
     * which is the root itself.
     */
    @NonNull
    public final RelativeLayout mainLayout2;
    /**
     * LinearLayout found under id maskLayer.
     */
    @NonNull
    public final LinearLayout maskLayer;
    @NonNull
    public final TextView share;
    @NonNull
    public final TextView sure;
    @NonNull
    public final TextView taskDesc;

    public DialogLoveRecordBinding(
            @NonNull LinearLayout mainLayout,
            @NonNull TextView close,
            @NonNull TextView download,
            @NonNull ImageView img,
            @NonNull RelativeLayout mainLayout2,
            @NonNull LinearLayout maskLayer,
            @NonNull TextView share,
            @NonNull TextView sure,
            @NonNull TextView taskDesc) {
        this.mainLayout = mainLayout;
        this.close = close;
        this.download = download;
        this.img = img;
        this.mainLayout2 = mainLayout2;
        this.maskLayer = maskLayer;
        this.share = share;
        this.sure = sure;
        this.taskDesc = taskDesc;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return mainLayout;
    }

    @NonNull
    public static DialogLoveRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, while parent still supplies layout params. The
        // manual addView needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_love_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLoveRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLoveRecordBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup stores its id first, so a break from this block leaves the id of the first
        // child that could not be found.
        missingId: {
            id = R.id.close;
            TextView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.download;
            TextView download = ViewBindings.findChildViewById(rootView, id);
            if (download == null) {
                break missingId;
            }

            id = R.id.img;
            ImageView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }

            // The id main_layout is looked up among the root's children and bound to a
            // RelativeLayout. A root that itself carried this id would not satisfy the lookup.
            id = R.id.main_layout;
            RelativeLayout mainLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout2 == null) {
                break missingId;
            }

            id = R.id.maskLayer;
            LinearLayout maskLayer = ViewBindings.findChildViewById(rootView, id);
            if (maskLayer == null) {
                break missingId;
            }

            id = R.id.share;
            TextView share = ViewBindings.findChildViewById(rootView, id);
            if (share == null) {
                break missingId;
            }

            id = R.id.sure;
            TextView sure = ViewBindings.findChildViewById(rootView, id);
            if (sure == null) {
                break missingId;
            }

            id = R.id.task_desc;
            TextView taskDesc = ViewBindings.findChildViewById(rootView, id);
            if (taskDesc == null) {
                break missingId;
            }

            // The root cast requires a LinearLayout. The argument order must match the
            // constructor's parameter list, because close, download, share, sure and taskDesc are
            // all TextViews and a swap would not be caught at compile time.
            return new DialogLoveRecordBinding((LinearLayout) rootView, close, download, img, mainLayout2,
                    maskLayer, share, sure, taskDesc);
        }
        // The id left over from the failed lookup is resolved to its resource name to build the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
