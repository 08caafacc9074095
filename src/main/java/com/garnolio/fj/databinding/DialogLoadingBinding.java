/*
 * Gives typed access to the dialog_loading layout: its LinearLayout root, a cancel text view and a
 * loading image. inflate creates the tree and delegates to bind. bind finds both children by id
 * and throws if either is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class DialogLoadingBinding implements ViewBinding {

    /**
     * Root view of the layout. bind fills it by casting rootView to LinearLayout.
     */
    @NonNull
    public final LinearLayout mainLayout;
    @NonNull
    public final TextView cancel;
    @NonNull
    public final ImageView loadingImg;

    public DialogLoadingBinding(
            @NonNull LinearLayout mainLayout,
            @NonNull TextView cancel,
            @NonNull ImageView loadingImg) {
        this.mainLayout = mainLayout;
        this.cancel = cancel;
        this.loadingImg = loadingImg;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return mainLayout;
    }

    @NonNull
    public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only. When attachToParent is true, the root is added
        // afterwards, and parent must then be non-null.
        View root = inflater.inflate(R.layout.dialog_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLoadingBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run cancel first, then loading_img. A missing child breaks out of this block
        // with its id still in id.
        missingId: {
            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.loading_img;
            ImageView loadingImg = ViewBindings.findChildViewById(rootView, id);
            if (loadingImg == null) {
                break missingId;
            }

            // Reaching here means both children were found. The cast requires the root to be a
            // LinearLayout.
            return new DialogLoadingBinding((LinearLayout) rootView, cancel, loadingImg);
        }
        // The id kept from the failed lookup is turned into its resource name for the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
