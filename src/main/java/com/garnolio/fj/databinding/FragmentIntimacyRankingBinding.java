/*
 * Binds the views of the fragment_intimacy_ranking layout to typed final fields, so callers reach
 * each view without looking it up themselves. Both inflate overloads build the view tree and pass
 * its root to bind. bind looks up eighteen child IDs and calls the constructor only if every one
 * is found. As a result, a binding never holds a null field, and a layout that lacks any required
 * ID fails inside bind with a NullPointerException naming that ID. The fields refer to the live
 * views, so changes made through them act on the tree that is shown.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentIntimacyRankingBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView aiImage;

    @NonNull
    public final TextView aiName;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final TextView changeNickname;

    @NonNull
    public final ClassicsHeader classicsHeader;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView intimacy;

    @NonNull
    public final ImageView intimacyUp;

    @NonNull
    public final TextView intimacyValue;

    @NonNull
    public final ImageView ivRankingIcon;

    @NonNull
    public final ImageView mineHeadImg;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView nickName;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final LinearLayout selectAi;

    @NonNull
    public final TextView tvRankingNumber;

    @NonNull
    public final TextView userId;

    public FragmentIntimacyRankingBinding(@NonNull LinearLayout rootView, @NonNull ImageView aiImage,
            @NonNull TextView aiName, @NonNull CardView cardView, @NonNull TextView changeNickname,
            @NonNull ClassicsHeader classicsHeader, @NonNull ImageView image, @NonNull TextView intimacy,
            @NonNull ImageView intimacyUp, @NonNull TextView intimacyValue, @NonNull ImageView ivRankingIcon,
            @NonNull ImageView mineHeadImg, @NonNull TextView name, @NonNull TextView nickName,
            @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull LinearLayout selectAi, @NonNull TextView tvRankingNumber, @NonNull TextView userId) {
        this.rootView = rootView;
        this.aiImage = aiImage;
        this.aiName = aiName;
        this.cardView = cardView;
        this.changeNickname = changeNickname;
        this.classicsHeader = classicsHeader;
        this.image = image;
        this.intimacy = intimacy;
        this.intimacyUp = intimacyUp;
        this.intimacyValue = intimacyValue;
        this.ivRankingIcon = ivRankingIcon;
        this.mineHeadImg = mineHeadImg;
        this.name = name;
        this.nickName = nickName;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.selectAi = selectAi;
        this.tvRankingNumber = tvRankingNumber;
        this.userId = userId;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the top of the bound tree, the view to place on screen; every field below it is
        // a descendant of this view.
        return rootView;
    }

    @NonNull
    public static FragmentIntimacyRankingBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to create layout parameters from, so
        // the root's layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentIntimacyRankingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the layout's own root rather than
        // parent, which bind needs. parent still supplies layout parameters, and attaching is done
        // by hand below.
        View root = inflater.inflate(R.layout.fragment_intimacy_ranking, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentIntimacyRankingBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its ID.
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the ID just
        // tried. This skips the return and reaches the throw after the block.
        missingId: {
            id = R.id.aiImg;
            ImageView aiImage = ViewBindings.findChildViewById(rootView, id);
            if (aiImage == null) {
                break missingId;
            }

            id = R.id.aiName;
            TextView aiName = ViewBindings.findChildViewById(rootView, id);
            if (aiName == null) {
                break missingId;
            }

            id = R.id.cardView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.change_nickname;
            TextView changeNickname = ViewBindings.findChildViewById(rootView, id);
            if (changeNickname == null) {
                break missingId;
            }

            id = R.id.classicsHeader;
            ClassicsHeader classicsHeader = ViewBindings.findChildViewById(rootView, id);
            if (classicsHeader == null) {
                break missingId;
            }

            id = R.id.img;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.intimacy;
            TextView intimacy = ViewBindings.findChildViewById(rootView, id);
            if (intimacy == null) {
                break missingId;
            }

            id = R.id.intimacyUp;
            ImageView intimacyUp = ViewBindings.findChildViewById(rootView, id);
            if (intimacyUp == null) {
                break missingId;
            }

            id = R.id.intimacyValue;
            TextView intimacyValue = ViewBindings.findChildViewById(rootView, id);
            if (intimacyValue == null) {
                break missingId;
            }

            id = R.id.iv_ranking_icon;
            ImageView ivRankingIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivRankingIcon == null) {
                break missingId;
            }

            id = R.id.mineHeadImg;
            ImageView mineHeadImg = ViewBindings.findChildViewById(rootView, id);
            if (mineHeadImg == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.nickName;
            TextView nickName = ViewBindings.findChildViewById(rootView, id);
            if (nickName == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.select_ai;
            LinearLayout selectAi = ViewBindings.findChildViewById(rootView, id);
            if (selectAi == null) {
                break missingId;
            }

            id = R.id.tv_ranking_number;
            TextView tvRankingNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvRankingNumber == null) {
                break missingId;
            }

            id = R.id.userId;
            TextView userId = ViewBindings.findChildViewById(rootView, id);
            if (userId == null) {
                break missingId;
            }

            // Runs only after all eighteen lookups succeed. The cast throws ClassCastException if
            // the view passed to bind is not a LinearLayout.
            return new FragmentIntimacyRankingBinding((LinearLayout) rootView, aiImage, aiName, cardView,
                    changeNickname, classicsHeader, image, intimacy, intimacyUp, intimacyValue, ivRankingIcon,
                    mineHeadImg, name, nickName, recyclerView, refreshLayout, selectAi, tvRankingNumber, userId);
        }
        // Converts the numeric ID into its full resource name for the message. For example, if
        // both aiImg and userId are absent, id still holds R.id.aiImg because that lookup comes
        // first, so only aiImg is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
