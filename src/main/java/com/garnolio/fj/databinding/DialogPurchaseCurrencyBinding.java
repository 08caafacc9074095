/*
 * Gives typed access to the six required children of the dialog_purchase_currency layout, whose
 * root is a RelativeLayout. The inflate overloads build the layout and pass its root to bind. Bind
 * looks up each child by id in field order and constructs the binding only when all six resolve;
 * the first missing id ends the process with a NullPointerException naming it.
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

public final class DialogPurchaseCurrencyBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView bannerIv;

    @NonNull
    public final ImageView close;

    @NonNull
    public final TextView countdownTime;

    /**
     * goVip is a RelativeLayout like the root, but it is a separate child found by id, not the
     * root itself.
     */
    @NonNull
    public final RelativeLayout goVip;

    @NonNull
    public final TextView peopleNum;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Stores the seven views as given; nothing is checked here, so only bind guarantees they are
     * non-null.
     */
    public DialogPurchaseCurrencyBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView bannerIv, @NonNull ImageView close,
            @NonNull TextView countdownTime, @NonNull RelativeLayout goVip,
            @NonNull TextView peopleNum, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.bannerIv = bannerIv;
        this.close = close;
        this.countdownTime = countdownTime;
        this.goVip = goVip;
        this.peopleNum = peopleNum;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPurchaseCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPurchaseCurrencyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so the returned view is the layout root, which bind casts; when
        // attachToParent is true the parent must be non-null for addView below.
        View root = inflater.inflate(R.layout.dialog_purchase_currency, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPurchaseCurrencyBinding bind(@NonNull View rootView) {
        // Any missing child view jumps out of the block and reports its id.
        int id;
        missingId: {
            id = R.id.banner_iv;
            ImageView bannerIv = ViewBindings.findChildViewById(rootView, id);
            if (bannerIv == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.countdownTime;
            TextView countdownTime = ViewBindings.findChildViewById(rootView, id);
            if (countdownTime == null) {
                break missingId;
            }

            id = R.id.goVip;
            // The generic lookup is cast to RelativeLayout on assignment, so a different view
            // class under goVip throws ClassCastException rather than breaking out.
            RelativeLayout goVip = ViewBindings.findChildViewById(rootView, id);
            if (goVip == null) {
                break missingId;
            }

            id = R.id.peopleNum;
            TextView peopleNum = ViewBindings.findChildViewById(rootView, id);
            if (peopleNum == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // All six children were found; the cast of rootView is the last step that can throw.
            return new DialogPurchaseCurrencyBinding((RelativeLayout) rootView, bannerIv, close,
                    countdownTime, goVip, peopleNum, recyclerView);
        }
        // id keeps the last value assigned, for example the countdownTime id if banner_iv and
        // close were found and it was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
