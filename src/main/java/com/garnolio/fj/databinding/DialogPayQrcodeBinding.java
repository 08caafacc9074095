/*
 * Gives typed access to the sixteen required child views of the dialog_pay_qrcode layout, plus its
 * FrameLayout root. The inflate overloads create that layout and pass its root to bind, which
 * searches the root for each child by id in declaration order. Bind constructs the binding only
 * after all sixteen are found. The first id that yields no view stops the search and is reported
 * in a NullPointerException, so the later ids are never looked up. The fields are final and set
 * once, so each view reference lasts as long as the binding and belongs to one inflated tree.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class DialogPayQrcodeBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the exact view passed to bind, cast to FrameLayout.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView btnCancelExpired;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final TextView btnFinish;

    @NonNull
    public final TextView btnPaid;

    @NonNull
    public final TextView btnRefreshQr;

    @NonNull
    public final ImageView ivQrCode;

    @NonNull
    public final LinearLayout layoutExpired;

    @NonNull
    public final LinearLayout layoutQrCode;

    @NonNull
    public final LinearLayout layoutSuccess;

    @NonNull
    public final TextView tvAmount;

    @NonNull
    public final TextView tvCountdown;

    @NonNull
    public final TextView tvOrderId;

    @NonNull
    public final TextView tvPackageInfo;

    @NonNull
    public final TextView tvPayTip;

    @NonNull
    public final TextView tvSuccessAmount;

    @NonNull
    public final TextView tvSuccessTitle;

    public DialogPayQrcodeBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancelExpired,
            @NonNull ImageView btnClose, @NonNull TextView btnFinish, @NonNull TextView btnPaid,
            @NonNull TextView btnRefreshQr, @NonNull ImageView ivQrCode,
            @NonNull LinearLayout layoutExpired, @NonNull LinearLayout layoutQrCode,
            @NonNull LinearLayout layoutSuccess, @NonNull TextView tvAmount,
            @NonNull TextView tvCountdown, @NonNull TextView tvOrderId,
            @NonNull TextView tvPackageInfo, @NonNull TextView tvPayTip,
            @NonNull TextView tvSuccessAmount, @NonNull TextView tvSuccessTitle) {
        this.rootView = rootView;
        this.btnCancelExpired = btnCancelExpired;
        this.btnClose = btnClose;
        this.btnFinish = btnFinish;
        this.btnPaid = btnPaid;
        this.btnRefreshQr = btnRefreshQr;
        this.ivQrCode = ivQrCode;
        this.layoutExpired = layoutExpired;
        this.layoutQrCode = layoutQrCode;
        this.layoutSuccess = layoutSuccess;
        this.tvAmount = tvAmount;
        this.tvCountdown = tvCountdown;
        this.tvOrderId = tvOrderId;
        this.tvPackageInfo = tvPackageInfo;
        this.tvPayTip = tvPayTip;
        this.tvSuccessAmount = tvSuccessAmount;
        this.tvSuccessTitle = tvSuccessTitle;
    }

    /**
     * The return type narrows the interface's View to FrameLayout, so callers can use
     * frame-specific methods without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPayQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPayQrcodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here so inflate returns the layout root itself; the parent still
        // supplies layout parameters, and the addView below does the attaching, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.dialog_pay_qrcode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects the root of an inflated dialog_pay_qrcode tree; a root from another layout fails at
     * the first id it lacks, or at the final cast if all ids exist but the root is not a
     * FrameLayout.
     */
    @NonNull
    public static DialogPayQrcodeBinding bind(@NonNull View rootView) {
        // Any missing child view jumps out of the block and reports its id.
        int id;
        missingId: {
            id = R.id.btnCancelExpired;
            // The generic result is cast on assignment, so a view of another class under
            // btnCancelExpired throws ClassCastException before the null check runs.
            TextView btnCancelExpired = ViewBindings.findChildViewById(rootView, id);
            if (btnCancelExpired == null) {
                break missingId;
            }

            id = R.id.btnClose;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnFinish;
            TextView btnFinish = ViewBindings.findChildViewById(rootView, id);
            if (btnFinish == null) {
                break missingId;
            }

            id = R.id.btnPaid;
            TextView btnPaid = ViewBindings.findChildViewById(rootView, id);
            if (btnPaid == null) {
                break missingId;
            }

            id = R.id.btnRefreshQr;
            TextView btnRefreshQr = ViewBindings.findChildViewById(rootView, id);
            if (btnRefreshQr == null) {
                break missingId;
            }

            id = R.id.ivQrCode;
            ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
            if (ivQrCode == null) {
                break missingId;
            }

            // The three LinearLayout containers are resolved independently; finding one says
            // nothing about the others, and each must be present.
            id = R.id.layoutExpired;
            LinearLayout layoutExpired = ViewBindings.findChildViewById(rootView, id);
            if (layoutExpired == null) {
                break missingId;
            }

            id = R.id.layoutQrCode;
            LinearLayout layoutQrCode = ViewBindings.findChildViewById(rootView, id);
            if (layoutQrCode == null) {
                break missingId;
            }

            id = R.id.layoutSuccess;
            LinearLayout layoutSuccess = ViewBindings.findChildViewById(rootView, id);
            if (layoutSuccess == null) {
                break missingId;
            }

            id = R.id.tvAmount;
            TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvAmount == null) {
                break missingId;
            }

            id = R.id.tvCountdown;
            TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
            if (tvCountdown == null) {
                break missingId;
            }

            id = R.id.tvOrderId;
            TextView tvOrderId = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderId == null) {
                break missingId;
            }

            id = R.id.tvPackageInfo;
            TextView tvPackageInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvPackageInfo == null) {
                break missingId;
            }

            id = R.id.tvPayTip;
            TextView tvPayTip = ViewBindings.findChildViewById(rootView, id);
            if (tvPayTip == null) {
                break missingId;
            }

            id = R.id.tvSuccessAmount;
            TextView tvSuccessAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvSuccessAmount == null) {
                break missingId;
            }

            id = R.id.tvSuccessTitle;
            TextView tvSuccessTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSuccessTitle == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order exactly; with so many TextViews
            // of the same type, this order is the only thing keeping each field on its own view.
            return new DialogPayQrcodeBinding((FrameLayout) rootView, btnCancelExpired, btnClose,
                    btnFinish, btnPaid, btnRefreshQr, ivQrCode, layoutExpired, layoutQrCode,
                    layoutSuccess, tvAmount, tvCountdown, tvOrderId, tvPackageInfo, tvPayTip,
                    tvSuccessAmount, tvSuccessTitle);
        }
        // id was reassigned before every lookup, so after a break it names the view that failed,
        // for example the btnPaid id if the first three were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
