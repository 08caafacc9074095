/*
 * Turns the activity_main_chat layout into one object holding typed references to its views, so
 * callers reach each view through a final field instead of repeated id lookups. Control runs from
 * either inflate overload, which builds the view tree and may attach it to a parent, into bind.
 * bind finds every required child by its R.id and passes them, with the root, to the constructor.
 * The constructor only stores references, so every check happens in bind: a missing child stops
 * the whole binding with a NullPointerException naming its resource. All fields are final, so the
 * object is not changed after construction.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.garnolio.fj.R;

/**
 * Implements ViewBinding, whose only method is getRoot. The class is final, so a new view means
 * adding a field, a constructor parameter and a lookup in bind, with the arguments kept in the
 * constructor's order.
 */
public final class ActivityMainChatBinding implements ViewBinding {
  /**
   * The layout root, typed as RelativeLayout because bind casts the view it receives to that type;
   * getRoot hands back this same reference rather than looking anything up.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Each field below is set once by the constructor and never reassigned. It holds the view bind
   * found under the matching R.id, so snake_case ids such as bottom_input_layout arrive as
   * camelCase fields such as bottomInputLayout.
   */
  @NonNull
  public final ImageView addHarem;

  @NonNull
  public final LinearLayout addHaremBottom;

  @NonNull
  public final ImageView album;

  @NonNull
  public final LinearLayout albumBottom;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bottomInputLayout;

  @NonNull
  public final LinearLayout bottomMenu;

  @NonNull
  public final LinearLayout changeClothesBottom;

  @NonNull
  public final ImageView changeModel;

  /**
   * Bound from change_model2, an id separate from change_model, so the two fields refer to
   * distinct ImageViews even though bind looks them up one after the other.
   */
  @NonNull
  public final ImageView changeModel2;

  @NonNull
  public final ImageView exclusiveIdentity;

  @NonNull
  public final LinearLayout friendBottom;

  @NonNull
  public final ImageView gender;

  @NonNull
  public final ImageView groupPhoto;

  @NonNull
  public final LinearLayout groupPhotoBottom;

  @NonNull
  public final ImageView headImg;

  /**
   * Comes from headImg_card, which mixes both naming styles; the field drops the underscore and
   * capitalises the next letter, the same rule that turns iv_gift into ivGift.
   */
  @NonNull
  public final CardView headImgCard;

  @NonNull
  public final RelativeLayout headMenu;

  @NonNull
  public final TextView hotNum;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView inspiration;

  @NonNull
  public final LinearLayout inspirationLayout;

  /**
   * One of two ProgressBars, found under inspirationLoading; the other is found under
   * intimacyProgressBar, so each is reached through its own field, not by type.
   */
  @NonNull
  public final ProgressBar inspirationLoading;

  /**
   * Separate from the recyclerView field further down, since each RecyclerView is found under its
   * own id. The binding only stores it and sets no adapter or layout manager, so the caller
   * supplies both before items can show.
   */
  @NonNull
  public final RecyclerView inspirationRecyclerView;

  @NonNull
  public final LinearLayout intimacyLayout;

  @NonNull
  public final ProgressBar intimacyProgressBar;

  @NonNull
  public final ImageView intimacyScene;

  @NonNull
  public final TextView intimacyTv;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final ImageView lookAds;

  @NonNull
  public final ImageView loveRecord;

  @NonNull
  public final ImageView menu;

  /**
   * The only EditText bound here, taken from message_input; like every other field, the binding
   * stores the view and attaches no listeners.
   */
  @NonNull
  public final EditText messageInput;

  @NonNull
  public final ImageView moreMenu;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final ImageView punishmentGame;

  @NonNull
  public final LinearLayout punishmentGameBottom;

  @NonNull
  public final ImageView ranking;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout reportBottom;

  @NonNull
  public final LinearLayout shareBottom;

  @NonNull
  public final LinearLayout topIntimacy;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final LinearLayout topMenu;

  /**
   * Typed as ExoPlayer's PlayerView, so this class depends on that library; bind assigns the view
   * found under videoView without attaching any player to it.
   */
  @NonNull
  public final PlayerView videoView;

  @NonNull
  public final ImageView xin;

  public ActivityMainChatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addHarem,
      @NonNull LinearLayout addHaremBottom, @NonNull ImageView album,
      @NonNull LinearLayout albumBottom, @NonNull ImageView back,
      @NonNull LinearLayout bottomInputLayout, @NonNull LinearLayout bottomMenu,
      @NonNull LinearLayout changeClothesBottom, @NonNull ImageView changeModel,
      @NonNull ImageView changeModel2, @NonNull ImageView exclusiveIdentity,
      @NonNull LinearLayout friendBottom, @NonNull ImageView gender, @NonNull ImageView groupPhoto,
      @NonNull LinearLayout groupPhotoBottom, @NonNull ImageView headImg,
      @NonNull CardView headImgCard, @NonNull RelativeLayout headMenu, @NonNull TextView hotNum,
      @NonNull ImageView img, @NonNull ImageView inspiration, @NonNull LinearLayout inspirationLayout,
      @NonNull ProgressBar inspirationLoading, @NonNull RecyclerView inspirationRecyclerView,
      @NonNull LinearLayout intimacyLayout, @NonNull ProgressBar intimacyProgressBar,
      @NonNull ImageView intimacyScene, @NonNull TextView intimacyTv, @NonNull ImageView ivGift,
      @NonNull ImageView lookAds, @NonNull ImageView loveRecord, @NonNull ImageView menu,
      @NonNull EditText messageInput, @NonNull ImageView moreMenu, @NonNull TextView name,
      @NonNull LinearLayout nameLayout, @NonNull ImageView punishmentGame,
      @NonNull LinearLayout punishmentGameBottom, @NonNull ImageView ranking,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout reportBottom,
      @NonNull LinearLayout shareBottom, @NonNull LinearLayout topIntimacy,
      @NonNull ConstraintLayout topLayout, @NonNull LinearLayout topMenu,
      @NonNull PlayerView videoView, @NonNull ImageView xin) {
    this.rootView = rootView;
    this.addHarem = addHarem;
    this.addHaremBottom = addHaremBottom;
    this.album = album;
    this.albumBottom = albumBottom;
    this.back = back;
    this.bottomInputLayout = bottomInputLayout;
    this.bottomMenu = bottomMenu;
    this.changeClothesBottom = changeClothesBottom;
    this.changeModel = changeModel;
    this.changeModel2 = changeModel2;
    this.exclusiveIdentity = exclusiveIdentity;
    this.friendBottom = friendBottom;
    this.gender = gender;
    this.groupPhoto = groupPhoto;
    this.groupPhotoBottom = groupPhotoBottom;
    this.headImg = headImg;
    this.headImgCard = headImgCard;
    this.headMenu = headMenu;
    this.hotNum = hotNum;
    this.img = img;
    this.inspiration = inspiration;
    this.inspirationLayout = inspirationLayout;
    this.inspirationLoading = inspirationLoading;
    this.inspirationRecyclerView = inspirationRecyclerView;
    this.intimacyLayout = intimacyLayout;
    this.intimacyProgressBar = intimacyProgressBar;
    this.intimacyScene = intimacyScene;
    this.intimacyTv = intimacyTv;
    this.ivGift = ivGift;
    this.lookAds = lookAds;
    this.loveRecord = loveRecord;
    this.menu = menu;
    this.messageInput = messageInput;
    this.moreMenu = moreMenu;
    this.name = name;
    this.nameLayout = nameLayout;
    this.punishmentGame = punishmentGame;
    this.punishmentGameBottom = punishmentGameBottom;
    this.ranking = ranking;
    this.recyclerView = recyclerView;
    this.reportBottom = reportBottom;
    this.shareBottom = shareBottom;
    this.topIntimacy = topIntimacy;
    this.topLayout = topLayout;
    this.topMenu = topMenu;
    this.videoView = videoView;
    this.xin = xin;
  }

  /**
   * Returns the stored root without a lookup, so repeated calls yield the same instance for as
   * long as the binding exists.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument overload with no parent and no attaching, so the inflated
   * root gets no layout parameters from a container and stays detached until the caller places it.
   */
  @NonNull
  public static ActivityMainChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attachToParent is true. Passing parent still
    // lets the inflater build layout parameters from it. Adding the view separately keeps the
    // returned root equal to the layout's own root, where attaching during inflation would return
    // the parent instead.
    View root = inflater.inflate(R.layout.activity_main_chat, parent, false);
    // With attachToParent true and parent null, parent.addView throws a NullPointerException
    // before any binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so when a required view is missing, the root has already been
    // added to parent and stays there while the exception propagates.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds every required id, not only one built by inflate. The
   * lookups search below rootView, so passing an inner view of the layout fails at the first id
   * that lies outside it.
   */
  @NonNull
  public static ActivityMainChatBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // break missingId leaves this labelled block, skipping the return and reaching the
    // resource-name lookup and throw below. The String named missingId is declared after the
    // block, and labels and variables use separate namespaces, so the two names don't clash.
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed.
      // Swapping the assignment and the lookup would make the message name the previous view: a
      // missing album would be reported as addHarem.
      id = R.id.addHarem;
      // findChildViewById returns the generic type of the target variable. A view present under
      // this id but of another class therefore fails here with ClassCastException, not with the
      // missing-view message.
      ImageView addHarem = ViewBindings.findChildViewById(rootView, id);
      if (addHarem == null) {
        break missingId;
      }

      id = R.id.addHaremBottom;
      LinearLayout addHaremBottom = ViewBindings.findChildViewById(rootView, id);
      if (addHaremBottom == null) {
        break missingId;
      }

      id = R.id.album;
      ImageView album = ViewBindings.findChildViewById(rootView, id);
      if (album == null) {
        break missingId;
      }

      id = R.id.albumBottom;
      LinearLayout albumBottom = ViewBindings.findChildViewById(rootView, id);
      if (albumBottom == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_input_layout;
      LinearLayout bottomInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomInputLayout == null) {
        break missingId;
      }

      id = R.id.bottom_menu;
      LinearLayout bottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenu == null) {
        break missingId;
      }

      id = R.id.changeClothesBottom;
      LinearLayout changeClothesBottom = ViewBindings.findChildViewById(rootView, id);
      if (changeClothesBottom == null) {
        break missingId;
      }

      id = R.id.change_model;
      ImageView changeModel = ViewBindings.findChildViewById(rootView, id);
      if (changeModel == null) {
        break missingId;
      }

      id = R.id.change_model2;
      ImageView changeModel2 = ViewBindings.findChildViewById(rootView, id);
      if (changeModel2 == null) {
        break missingId;
      }

      id = R.id.exclusive_identity;
      ImageView exclusiveIdentity = ViewBindings.findChildViewById(rootView, id);
      if (exclusiveIdentity == null) {
        break missingId;
      }

      id = R.id.friendBottom;
      LinearLayout friendBottom = ViewBindings.findChildViewById(rootView, id);
      if (friendBottom == null) {
        break missingId;
      }

      id = R.id.gender;
      ImageView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.groupPhoto;
      ImageView groupPhoto = ViewBindings.findChildViewById(rootView, id);
      if (groupPhoto == null) {
        break missingId;
      }

      id = R.id.groupPhotoBottom;
      LinearLayout groupPhotoBottom = ViewBindings.findChildViewById(rootView, id);
      if (groupPhotoBottom == null) {
        break missingId;
      }

      id = R.id.headImg;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.headImg_card;
      // The view under headImg_card must be the imported androidx CardView or a subclass of it;
      // any other class fails the implicit cast on this assignment.
      CardView headImgCard = ViewBindings.findChildViewById(rootView, id);
      if (headImgCard == null) {
        break missingId;
      }

      id = R.id.headMenu;
      RelativeLayout headMenu = ViewBindings.findChildViewById(rootView, id);
      if (headMenu == null) {
        break missingId;
      }

      id = R.id.hotNum;
      TextView hotNum = ViewBindings.findChildViewById(rootView, id);
      if (hotNum == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.inspiration;
      ImageView inspiration = ViewBindings.findChildViewById(rootView, id);
      if (inspiration == null) {
        break missingId;
      }

      id = R.id.inspiration_layout;
      LinearLayout inspirationLayout = ViewBindings.findChildViewById(rootView, id);
      if (inspirationLayout == null) {
        break missingId;
      }

      id = R.id.inspirationLoading;
      ProgressBar inspirationLoading = ViewBindings.findChildViewById(rootView, id);
      if (inspirationLoading == null) {
        break missingId;
      }

      id = R.id.inspirationRecyclerView;
      RecyclerView inspirationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (inspirationRecyclerView == null) {
        break missingId;
      }

      id = R.id.intimacy_layout;
      LinearLayout intimacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (intimacyLayout == null) {
        break missingId;
      }

      id = R.id.intimacyProgressBar;
      ProgressBar intimacyProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (intimacyProgressBar == null) {
        break missingId;
      }

      id = R.id.intimacyScene;
      ImageView intimacyScene = ViewBindings.findChildViewById(rootView, id);
      if (intimacyScene == null) {
        break missingId;
      }

      id = R.id.intimacyTv;
      TextView intimacyTv = ViewBindings.findChildViewById(rootView, id);
      if (intimacyTv == null) {
        break missingId;
      }

      id = R.id.iv_gift;
      ImageView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.lookAds;
      ImageView lookAds = ViewBindings.findChildViewById(rootView, id);
      if (lookAds == null) {
        break missingId;
      }

      id = R.id.loveRecord;
      ImageView loveRecord = ViewBindings.findChildViewById(rootView, id);
      if (loveRecord == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.message_input;
      EditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.moreMenu;
      ImageView moreMenu = ViewBindings.findChildViewById(rootView, id);
      if (moreMenu == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_layout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.punishmentGame;
      ImageView punishmentGame = ViewBindings.findChildViewById(rootView, id);
      if (punishmentGame == null) {
        break missingId;
      }

      id = R.id.punishmentGameBottom;
      LinearLayout punishmentGameBottom = ViewBindings.findChildViewById(rootView, id);
      if (punishmentGameBottom == null) {
        break missingId;
      }

      id = R.id.ranking;
      ImageView ranking = ViewBindings.findChildViewById(rootView, id);
      if (ranking == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.reportBottom;
      LinearLayout reportBottom = ViewBindings.findChildViewById(rootView, id);
      if (reportBottom == null) {
        break missingId;
      }

      id = R.id.shareBottom;
      LinearLayout shareBottom = ViewBindings.findChildViewById(rootView, id);
      if (shareBottom == null) {
        break missingId;
      }

      id = R.id.top_intimacy;
      LinearLayout topIntimacy = ViewBindings.findChildViewById(rootView, id);
      if (topIntimacy == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.top_menu;
      LinearLayout topMenu = ViewBindings.findChildViewById(rootView, id);
      if (topMenu == null) {
        break missingId;
      }

      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Last lookup. The order matters only for which id gets reported: if both addHarem and xin
      // are missing, the addHarem check runs first and the message names it.
      id = R.id.xin;
      ImageView xin = ViewBindings.findChildViewById(rootView, id);
      if (xin == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The cast to RelativeLayout throws
      // ClassCastException if the root is another kind of view, even though all children were
      // found.
      return new ActivityMainChatBinding((RelativeLayout) rootView, addHarem, addHaremBottom, album,
          albumBottom, back, bottomInputLayout, bottomMenu, changeClothesBottom, changeModel,
          changeModel2, exclusiveIdentity, friendBottom, gender, groupPhoto, groupPhotoBottom,
          headImg, headImgCard, headMenu, hotNum, img, inspiration, inspirationLayout,
          inspirationLoading, inspirationRecyclerView, intimacyLayout, intimacyProgressBar,
          intimacyScene, intimacyTv, ivGift, lookAds, loveRecord, menu, messageInput, moreMenu,
          name, nameLayout, punishmentGame, punishmentGameBottom, ranking, recyclerView,
          reportBottom, shareBottom, topIntimacy, topLayout, topMenu, videoView, xin);
    }
    // id always comes from R.id, so it resolves to a full name such as
    // "com.garnolio.fj:id/xin", in the form package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // For a missing xin view the message reads "Missing required view with ID:
    // com.garnolio.fj:id/xin".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
