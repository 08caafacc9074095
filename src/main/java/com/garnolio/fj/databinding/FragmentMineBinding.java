/*
 * Binds the views of the fragment_mine layout to typed final fields, with a RelativeLayout as
 * root. Both inflate overloads inflate the layout and hand the root to bind. bind resolves
 * twenty-five child IDs in a fixed order and builds the binding only when all are present. The
 * constructor stores its arguments and nothing else, so every binding made through bind has no
 * null field. A layout missing any of the IDs makes bind throw a NullPointerException that names
 * the first absent ID in that order.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentMineBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView banner;

    @NonNull
    public final CardView bannerCard;

    @NonNull
    public final TextView changeName;

    @NonNull
    public final TextView content;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView creatorContent;

    @NonNull
    public final LinearLayout creatorLayout;

    @NonNull
    public final TextView currencyCoin;

    @NonNull
    public final ImageView customer;

    @NonNull
    public final LinearLayout goCurrency;

    @NonNull
    public final ImageView headImg;

    @NonNull
    public final ImageView headImgBorder;

    @NonNull
    public final CardView headImgCardview;

    @NonNull
    public final LinearLayout headLayout;

    @NonNull
    public final LinearLayout menu;

    @NonNull
    public final TextView messageContent;

    @NonNull
    public final LinearLayout messageLayout;

    @NonNull
    public final TextView myRole;

    @NonNull
    public final TextView name;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final ImageView setting;

    @NonNull
    public final ImageView vipIcon;

    @NonNull
    public final RelativeLayout vipLayout;

    @NonNull
    public final TextView vipTitle;

    /**
     * Stores the given views as they are. Calling it directly skips bind's presence checks, so the
     * caller must supply non-null views from one tree.
     */
    public FragmentMineBinding(@NonNull RelativeLayout rootView, @NonNull ImageView banner,
            @NonNull CardView bannerCard, @NonNull TextView changeName, @NonNull TextView content,
            @NonNull LinearLayout contentLayout, @NonNull TextView creatorContent,
            @NonNull LinearLayout creatorLayout, @NonNull TextView currencyCoin, @NonNull ImageView customer,
            @NonNull LinearLayout goCurrency, @NonNull ImageView headImg, @NonNull ImageView headImgBorder,
            @NonNull CardView headImgCardview, @NonNull LinearLayout headLayout, @NonNull LinearLayout menu,
            @NonNull TextView messageContent, @NonNull LinearLayout messageLayout, @NonNull TextView myRole,
            @NonNull TextView name, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull ImageView setting, @NonNull ImageView vipIcon, @NonNull RelativeLayout vipLayout,
            @NonNull TextView vipTitle) {
        this.rootView = rootView;
        this.banner = banner;
        this.bannerCard = bannerCard;
        this.changeName = changeName;
        this.content = content;
        this.contentLayout = contentLayout;
        this.creatorContent = creatorContent;
        this.creatorLayout = creatorLayout;
        this.currencyCoin = currencyCoin;
        this.customer = customer;
        this.goCurrency = goCurrency;
        this.headImg = headImg;
        this.headImgBorder = headImgBorder;
        this.headImgCardview = headImgCardview;
        this.headLayout = headLayout;
        this.menu = menu;
        this.messageContent = messageContent;
        this.messageLayout = messageLayout;
        this.myRole = myRole;
        this.name = name;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.setting = setting;
        this.vipIcon = vipIcon;
        this.vipLayout = vipLayout;
        this.vipTitle = vipTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same RelativeLayout that bind received, typed narrower than the View that
        // ViewBinding declares.
        return rootView;
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent with no attaching, so the root gets no layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false, so the result is the layout's own root, which
        // bind requires. parent is used only for layout parameters, and attaching happens below.
        View root = inflater.inflate(R.layout.fragment_mine, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this line throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMineBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by its ID.
        int id;
        // A failed lookup leaves the block through break with id set to that ID, bypassing the
        // return. For example, a layout without vip_title passes the first twenty-four checks and
        // leaves here with id equal to R.id.vip_title.
        missingId: {
            id = R.id.banner;
            ImageView banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.bannerCard;
            CardView bannerCard = ViewBindings.findChildViewById(rootView, id);
            if (bannerCard == null) {
                break missingId;
            }

            id = R.id.change_name;
            TextView changeName = ViewBindings.findChildViewById(rootView, id);
            if (changeName == null) {
                break missingId;
            }

            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.creator_content;
            TextView creatorContent = ViewBindings.findChildViewById(rootView, id);
            if (creatorContent == null) {
                break missingId;
            }

            id = R.id.creator_layout;
            LinearLayout creatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (creatorLayout == null) {
                break missingId;
            }

            id = R.id.currencyCoin;
            TextView currencyCoin = ViewBindings.findChildViewById(rootView, id);
            if (currencyCoin == null) {
                break missingId;
            }

            id = R.id.customer;
            ImageView customer = ViewBindings.findChildViewById(rootView, id);
            if (customer == null) {
                break missingId;
            }

            id = R.id.goCurrency;
            LinearLayout goCurrency = ViewBindings.findChildViewById(rootView, id);
            if (goCurrency == null) {
                break missingId;
            }

            id = R.id.headImg;
            ImageView headImg = ViewBindings.findChildViewById(rootView, id);
            if (headImg == null) {
                break missingId;
            }

            id = R.id.headImg_border;
            ImageView headImgBorder = ViewBindings.findChildViewById(rootView, id);
            if (headImgBorder == null) {
                break missingId;
            }

            id = R.id.headImg_cardview;
            CardView headImgCardview = ViewBindings.findChildViewById(rootView, id);
            if (headImgCardview == null) {
                break missingId;
            }

            id = R.id.head_layout;
            LinearLayout headLayout = ViewBindings.findChildViewById(rootView, id);
            if (headLayout == null) {
                break missingId;
            }

            id = R.id.menu;
            LinearLayout menu = ViewBindings.findChildViewById(rootView, id);
            if (menu == null) {
                break missingId;
            }

            id = R.id.message_content;
            TextView messageContent = ViewBindings.findChildViewById(rootView, id);
            if (messageContent == null) {
                break missingId;
            }

            id = R.id.message_layout;
            LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
            if (messageLayout == null) {
                break missingId;
            }

            id = R.id.my_role;
            TextView myRole = ViewBindings.findChildViewById(rootView, id);
            if (myRole == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.setting;
            ImageView setting = ViewBindings.findChildViewById(rootView, id);
            if (setting == null) {
                break missingId;
            }

            id = R.id.vip_icon;
            ImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
            if (vipIcon == null) {
                break missingId;
            }

            id = R.id.vip_layout;
            RelativeLayout vipLayout = ViewBindings.findChildViewById(rootView, id);
            if (vipLayout == null) {
                break missingId;
            }

            id = R.id.vip_title;
            TextView vipTitle = ViewBindings.findChildViewById(rootView, id);
            if (vipTitle == null) {
                break missingId;
            }

            // Runs only once every lookup has returned a view. The root is cast here, after the
            // children, so a wrong root type shows up only when all children exist.
            return new FragmentMineBinding((RelativeLayout) rootView, banner, bannerCard, changeName, content,
                    contentLayout, creatorContent, creatorLayout, currencyCoin, customer, goCurrency, headImg,
                    headImgBorder, headImgCardview, headLayout, menu, messageContent, messageLayout, myRole, name,
                    recyclerView, refreshLayout, setting, vipIcon, vipLayout, vipTitle);
        }
        // Turns the last ID tried into its resource name so the exception message names the absent
        // view rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
