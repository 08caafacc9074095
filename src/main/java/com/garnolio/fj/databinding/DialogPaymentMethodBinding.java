/*
 * Gives typed access to the three required children of the dialog_payment_method layout and its
 * RelativeLayout root. Inflation funnels into bind, which resolves button, close and recyclerView
 * by id and returns a binding only when all three are found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class DialogPaymentMethodBinding implements ViewBinding {
    /**
     * The layout root, cast from whatever view bind receives; a root of any other class fails with
     * ClassCastException.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView button;

    @NonNull
    public final ImageView close;

    @NonNull
    public final RecyclerView recyclerView;

    public DialogPaymentMethodBinding(@NonNull RelativeLayout rootView, @NonNull TextView button,
            @NonNull ImageView close, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.button = button;
        this.close = close;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's layout_ attributes from the XML are dropped rather
     * than resolved against a container.
     */
    @NonNull
    public static DialogPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_payment_method, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The ids button, close and recyclerView are also bound by other dialog bindings; only
     * rootView limits the search, so it must be this layout's root.
     */
    @NonNull
    public static DialogPaymentMethodBinding bind(@NonNull View rootView) {
        // Any missing child view jumps out of the block and reports its id.
        int id;
        missingId: {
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

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new DialogPaymentMethodBinding((RelativeLayout) rootView, button, close,
                    recyclerView);
        }
        // Reached only by a break; id holds the first id whose lookup returned null, for example
        // the close id when button was found but close was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
