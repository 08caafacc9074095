/*
 * Binds the dialog_feedback layout, whose RelativeLayout root holds three EditText fields named
 * halloffame, people and scene. It also holds two text views named back and sure, and a
 * LinearLayout. The inflate overloads create the tree and hand it to bind. bind requires all six
 * children, throws on the first one missing, and otherwise passes them to the constructor to be
 * stored.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class DialogFeedbackBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    /**
     * Unlike the same-named field in the other dialog bindings, back is a TextView here, because
     * bind looks it up into a TextView.
     */
    @NonNull
    public final TextView back;
    /**
     * These three fields are live views: getText returns the field's Editable, which reflects
     * later edits, so convert it to a String if the value must outlive the view.
     */
    @NonNull
    public final EditText halloffame;
    @NonNull
    public final LinearLayout mainLl;
    @NonNull
    public final EditText people;
    @NonNull
    public final EditText scene;
    @NonNull
    public final TextView sure;

    public DialogFeedbackBinding(@NonNull RelativeLayout rootView, @NonNull TextView back,
    @NonNull EditText halloffame, @NonNull LinearLayout mainLl, @NonNull EditText people,
    @NonNull EditText scene, @NonNull TextView sure) {
      this.rootView = rootView;
        this.back = back;
        this.halloffame = halloffame;
        this.mainLl = mainLl;
        this.people = people;
        this.scene = scene;
        this.sure = sure;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching so the returned view is the layout's root; when attachToParent is
     * true, parent must be non-null because addView is called on it.
     */
    @NonNull
    public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_feedback, parent, false);
        if(attachToParent) parent.addView(root);
        return DialogFeedbackBinding.bind(root);
    }

    @NonNull
    public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return DialogFeedbackBinding.inflate(inflater, null, false);
    }

    /**
     * Looks up back, halloffame, main_ll, people, scene and sure in that order. The first lookup
     * returning null breaks out with id still set, and that id's resource name goes into the
     * thrown message.
     */
    @NonNull
    public static DialogFeedbackBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.back;
            TextView back = ViewBindings.findChildViewById(rootView, id);
            if(back == null) {
                break missingId;
            }

            id = R.id.halloffame;
            EditText halloffame = ViewBindings.findChildViewById(rootView, id);
            if(halloffame == null) {
                break missingId;
            }

            id = R.id.main_ll;
            LinearLayout mainLl = ViewBindings.findChildViewById(rootView, id);
            if(mainLl == null) {
                break missingId;
            }

            id = R.id.people;
            EditText people = ViewBindings.findChildViewById(rootView, id);
            if(people == null) {
                break missingId;
            }

            id = R.id.scene;
            EditText scene = ViewBindings.findChildViewById(rootView, id);
            if(scene == null) {
                break missingId;
            }

            id = R.id.sure;
            TextView sure = ViewBindings.findChildViewById(rootView, id);
            if(sure == null) {
                break missingId;
            }

            // The root must be a RelativeLayout for this cast; the arguments follow the
            // constructor's parameter order.
            return new DialogFeedbackBinding((RelativeLayout) rootView, back, halloffame, mainLl,
                    people, scene, sure);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
