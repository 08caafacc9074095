/*
 * Binds the item_main_chat layout: thirteen required child views under a RelativeLayout root, two
 * of which are themselves layouts found by id (the LinearLayouts and a nested RelativeLayout).
 * Both inflate overloads hand the new tree to bind. bind resolves the ids one after another,
 * builds the binding only when all thirteen are present, and otherwise throws naming the first
 * missing id.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class ItemMainChatBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addIdentity;

  @NonNull
  public final LinearLayout details;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView markdownText;

  @NonNull
  public final LinearLayout mine;

  @NonNull
  public final TextView playTip;

  @NonNull
  public final LinearLayout playTipLayout;

  @NonNull
  public final ImageView playVoice;

  @NonNull
  public final ImageView roleHeadImg;

  @NonNull
  public final CardView roleHeadImgCard;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final RelativeLayout youLayout;

  /**
   * The views are assigned as passed, without checks. Instances built through bind have all
   * thirteen present, while direct callers of this constructor must ensure that themselves.
   */
  public ItemMainChatBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout addIdentity, @NonNull LinearLayout details,
      @NonNull ProgressBar loading, @NonNull TextView markdownText, @NonNull LinearLayout mine,
      @NonNull TextView playTip, @NonNull LinearLayout playTipLayout,
      @NonNull ImageView playVoice, @NonNull ImageView roleHeadImg,
      @NonNull CardView roleHeadImgCard, @NonNull TextView content, @NonNull TextView tvDetails,
      @NonNull RelativeLayout youLayout) {
    this.rootView = rootView;
    this.addIdentity = addIdentity;
    this.details = details;
    this.loading = loading;
    this.markdownText = markdownText;
    this.mine = mine;
    this.playTip = playTip;
    this.playTipLayout = playTipLayout;
    this.playVoice = playVoice;
    this.roleHeadImg = roleHeadImg;
    this.roleHeadImgCard = roleHeadImgCard;
    this.content = content;
    this.tvDetails = tvDetails;
    this.youLayout = youLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflated root gets no layout params until a container adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so matching layout params can be built. false keeps the returned
    // view the layout's own root.
    View root = inflater.inflate(R.layout.item_main_chat, parent, false);
    // Attaching requires a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Each lookup assigns id before searching, so whichever lookup breaks leaves its own id
    // behind. Example: add_identity, details and loading found but markdownText missing leaves id
    // at R.id.markdownText.
    missingId: {
      id = R.id.add_identity;
      LinearLayout addIdentity = ViewBindings.findChildViewById(rootView, id);
      if (addIdentity == null) {
        break missingId;
      }

      // The id details is a LinearLayout stored in details, while tv_details below is a separate
      // TextView stored in tvDetails.
      id = R.id.details;
      LinearLayout details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.markdownText;
      TextView markdownText = ViewBindings.findChildViewById(rootView, id);
      if (markdownText == null) {
        break missingId;
      }

      id = R.id.mine;
      LinearLayout mine = ViewBindings.findChildViewById(rootView, id);
      if (mine == null) {
        break missingId;
      }

      id = R.id.playTip;
      TextView playTip = ViewBindings.findChildViewById(rootView, id);
      if (playTip == null) {
        break missingId;
      }

      id = R.id.playTipLayout;
      LinearLayout playTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (playTipLayout == null) {
        break missingId;
      }

      id = R.id.playVoice;
      ImageView playVoice = ViewBindings.findChildViewById(rootView, id);
      if (playVoice == null) {
        break missingId;
      }

      id = R.id.roleHeadImg;
      ImageView roleHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (roleHeadImg == null) {
        break missingId;
      }

      id = R.id.roleHeadImgCard;
      CardView roleHeadImgCard = ViewBindings.findChildViewById(rootView, id);
      if (roleHeadImgCard == null) {
        break missingId;
      }

      // The TextView with id tv_content is stored in the field named content.
      id = R.id.tv_content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_details;
      TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      // youLayout is looked up as a RelativeLayout, so a view with this id must be a
      // RelativeLayout for the assignment to succeed.
      id = R.id.you_layout;
      RelativeLayout youLayout = ViewBindings.findChildViewById(rootView, id);
      if (youLayout == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The root cast is unchecked and throws
      // ClassCastException if the root is not a RelativeLayout.
      return new ItemMainChatBinding((RelativeLayout) rootView, addIdentity, details, loading,
          markdownText, mine, playTip, playTipLayout, playVoice, roleHeadImg, roleHeadImgCard,
          content, tvDetails, youLayout);
    }
    // Resolves the int id left by the break into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
