/*
 * Keeps references to the four required children of the dialog_chat_interaction layout under its
 * RelativeLayout root. These are a back image, a RecyclerView, a title text and a title layout.
 * The inflate overloads create the tree and pass it to bind, which checks each id in turn and only
 * then constructs the binding.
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

public final class DialogChatInteractionBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final ImageView back;
    /**
     * Only the view is exposed here; a RecyclerView shows nothing until the caller sets its layout
     * manager and adapter.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView title;
    @NonNull
    public final LinearLayout titleLayout;

    public DialogChatInteractionBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
    @NonNull RecyclerView recyclerView, @NonNull TextView title,
    @NonNull LinearLayout titleLayout) {
      this.rootView = rootView;
        this.back = back;
        this.recyclerView = recyclerView;
        this.title = title;
        this.titleLayout = titleLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false so the parent only supplies LayoutParams; attaching is done
     * afterwards by addView.
     */
    @NonNull
    public static DialogChatInteractionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_chat_interaction, parent, false);
        // addView runs only when attaching, so a null parent is accepted only if attachToParent is
        // false.
        if(attachToParent) parent.addView(root);
        return DialogChatInteractionBinding.bind(root);
    }

    @NonNull
    public static DialogChatInteractionBinding inflate(@NonNull LayoutInflater inflater) {
        return DialogChatInteractionBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChatInteractionBinding bind(@NonNull View rootView) {
        int id;
        // On the first missing child the block is left with id set to that child's id, and the
        // code after the block throws using its resource name.
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if(back == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if(recyclerView == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if(title == null) {
                break missingId;
            }

            id = R.id.title_layout;
            LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if(titleLayout == null) {
                break missingId;
            }

            // The cast succeeds only when the root passed to bind is a RelativeLayout.
            return new DialogChatInteractionBinding((RelativeLayout) rootView, back, recyclerView,
                    title, titleLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
