/*
 * Gives callers typed access to the views of the fragment_square layout, so each one is a final
 * field rather than a repeated lookup. Callers either use one of the two inflate methods, which
 * always end in bind, or pass an already inflated root straight to bind. bind finds all thirty
 * child views by id in a fixed order and builds the binding through the constructor. If one is
 * absent, it stops at that view and throws with its resource name. After construction the object
 * only hands out the same view references and keeps no other state.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.labels.LabelsView;
import com.garnolio.fj.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentSquareBinding implements ViewBinding {
  /**
   * This is the layout root itself, not found by id but cast from the view given to bind, so the
   * root must be a LinearLayout or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView classTab;

  @NonNull
  public final LinearLayout createCustomScene;

  @NonNull
  public final TextView createCustomSceneTip;

  @NonNull
  public final TextView createRoleTip;

  @NonNull
  public final TextView createScene;

  @NonNull
  public final LinearLayout customScene;

  /**
   * Declared as LabelsView rather than RecyclerView despite its name, so callers must use the
   * LabelsView API on it.
   */
  @NonNull
  public final LabelsView downLabelRecyclerView;

  @NonNull
  public final ImageView goCustomer;

  @NonNull
  public final ImageView goFriend;

  @NonNull
  public final ImageView goMessage;

  /**
   * indicatorCreate and indicatorLike are typed as plain View, so without a cast only base View
   * operations are available on them.
   */
  @NonNull
  public final View indicatorCreate;

  @NonNull
  public final View indicatorLike;

  @NonNull
  public final LinearLayout labelTitle;

  @NonNull
  public final TextView labelTitleText;

  @NonNull
  public final ImageView pull;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout rightLabel;

  @NonNull
  public final RecyclerView rightLabelRecyclerView;

  @NonNull
  public final RecyclerView sceneRoleRecyclerView;

  @NonNull
  public final TextView sceneStartChat;

  @NonNull
  public final TextView sceneTip;

  @NonNull
  public final LinearLayout showCustomScene;

  @NonNull
  public final LinearLayout tabCreate;

  @NonNull
  public final LinearLayout tabGroup;

  @NonNull
  public final LinearLayout tabLike;

  @NonNull
  public final LinearLayout topCreate;

  @NonNull
  public final RecyclerView topRecommend;

  @NonNull
  public final TextView tvTabCreate;

  @NonNull
  public final TextView tvTabLike;

  public FragmentSquareBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView classTab,
      @NonNull LinearLayout createCustomScene, @NonNull TextView createCustomSceneTip,
      @NonNull TextView createRoleTip, @NonNull TextView createScene,
      @NonNull LinearLayout customScene, @NonNull LabelsView downLabelRecyclerView,
      @NonNull ImageView goCustomer, @NonNull ImageView goFriend, @NonNull ImageView goMessage,
      @NonNull View indicatorCreate, @NonNull View indicatorLike, @NonNull LinearLayout labelTitle,
      @NonNull TextView labelTitleText, @NonNull ImageView pull, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull LinearLayout rightLabel,
      @NonNull RecyclerView rightLabelRecyclerView, @NonNull RecyclerView sceneRoleRecyclerView,
      @NonNull TextView sceneStartChat, @NonNull TextView sceneTip,
      @NonNull LinearLayout showCustomScene, @NonNull LinearLayout tabCreate,
      @NonNull LinearLayout tabGroup, @NonNull LinearLayout tabLike, @NonNull LinearLayout topCreate,
      @NonNull RecyclerView topRecommend, @NonNull TextView tvTabCreate,
      @NonNull TextView tvTabLike) {
    this.rootView = rootView;
    this.classTab = classTab;
    this.createCustomScene = createCustomScene;
    this.createCustomSceneTip = createCustomSceneTip;
    this.createRoleTip = createRoleTip;
    this.createScene = createScene;
    this.customScene = customScene;
    this.downLabelRecyclerView = downLabelRecyclerView;
    this.goCustomer = goCustomer;
    this.goFriend = goFriend;
    this.goMessage = goMessage;
    this.indicatorCreate = indicatorCreate;
    this.indicatorLike = indicatorLike;
    this.labelTitle = labelTitle;
    this.labelTitleText = labelTitleText;
    this.pull = pull;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.rightLabel = rightLabel;
    this.rightLabelRecyclerView = rightLabelRecyclerView;
    this.sceneRoleRecyclerView = sceneRoleRecyclerView;
    this.sceneStartChat = sceneStartChat;
    this.sceneTip = sceneTip;
    this.showCustomScene = showCustomScene;
    this.tabCreate = tabCreate;
    this.tabGroup = tabGroup;
    this.tabLike = tabLike;
    this.topCreate = topCreate;
    this.topRecommend = topRecommend;
    this.tvTabCreate = tvTabCreate;
    this.tvTabLike = tvTabLike;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSquareBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build layout parameters for the root,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout parameters. Attaching
    // stays false because inflating with attach set to true returns the parent rather than the new
    // root, and bind must receive the root.
    View root = inflater.inflate(R.layout.fragment_square, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSquareBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the first view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below, and only a
    // complete pass reaches the return inside it.
    missingId: {
      id = R.id.classTab;
      RecyclerView classTab = ViewBindings.findChildViewById(rootView, id);
      if (classTab == null) {
        break missingId;
      }

      id = R.id.createCustomScene;
      LinearLayout createCustomScene = ViewBindings.findChildViewById(rootView, id);
      if (createCustomScene == null) {
        break missingId;
      }

      // For example, if classTab and createCustomScene are found but createCustomSceneTip is not,
      // the break leaves id at R.id.createCustomSceneTip, no later views are checked, and the
      // exception names that id.
      id = R.id.createCustomSceneTip;
      TextView createCustomSceneTip = ViewBindings.findChildViewById(rootView, id);
      if (createCustomSceneTip == null) {
        break missingId;
      }

      // Snake_case resource ids such as create_role_tip map to camelCase fields, so renaming an id
      // in the layout changes which R.id constant this lookup needs.
      id = R.id.create_role_tip;
      TextView createRoleTip = ViewBindings.findChildViewById(rootView, id);
      if (createRoleTip == null) {
        break missingId;
      }

      id = R.id.createScene;
      TextView createScene = ViewBindings.findChildViewById(rootView, id);
      if (createScene == null) {
        break missingId;
      }

      id = R.id.customScene;
      LinearLayout customScene = ViewBindings.findChildViewById(rootView, id);
      if (customScene == null) {
        break missingId;
      }

      id = R.id.downLabelRecyclerView;
      LabelsView downLabelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (downLabelRecyclerView == null) {
        break missingId;
      }

      id = R.id.goCustomer;
      ImageView goCustomer = ViewBindings.findChildViewById(rootView, id);
      if (goCustomer == null) {
        break missingId;
      }

      id = R.id.goFriend;
      ImageView goFriend = ViewBindings.findChildViewById(rootView, id);
      if (goFriend == null) {
        break missingId;
      }

      id = R.id.goMessage;
      ImageView goMessage = ViewBindings.findChildViewById(rootView, id);
      if (goMessage == null) {
        break missingId;
      }

      id = R.id.indicator_create;
      View indicatorCreate = ViewBindings.findChildViewById(rootView, id);
      if (indicatorCreate == null) {
        break missingId;
      }

      id = R.id.indicator_like;
      View indicatorLike = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLike == null) {
        break missingId;
      }

      id = R.id.label_title;
      LinearLayout labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.label_title_text;
      TextView labelTitleText = ViewBindings.findChildViewById(rootView, id);
      if (labelTitleText == null) {
        break missingId;
      }

      id = R.id.pull;
      ImageView pull = ViewBindings.findChildViewById(rootView, id);
      if (pull == null) {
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

      id = R.id.rightLabel;
      LinearLayout rightLabel = ViewBindings.findChildViewById(rootView, id);
      if (rightLabel == null) {
        break missingId;
      }

      id = R.id.rightLabelRecyclerView;
      RecyclerView rightLabelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rightLabelRecyclerView == null) {
        break missingId;
      }

      id = R.id.sceneRoleRecyclerView;
      RecyclerView sceneRoleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sceneRoleRecyclerView == null) {
        break missingId;
      }

      id = R.id.sceneStartChat;
      TextView sceneStartChat = ViewBindings.findChildViewById(rootView, id);
      if (sceneStartChat == null) {
        break missingId;
      }

      id = R.id.sceneTip;
      TextView sceneTip = ViewBindings.findChildViewById(rootView, id);
      if (sceneTip == null) {
        break missingId;
      }

      id = R.id.showCustomScene;
      LinearLayout showCustomScene = ViewBindings.findChildViewById(rootView, id);
      if (showCustomScene == null) {
        break missingId;
      }

      id = R.id.tab_create;
      LinearLayout tabCreate = ViewBindings.findChildViewById(rootView, id);
      if (tabCreate == null) {
        break missingId;
      }

      id = R.id.tab_group;
      LinearLayout tabGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabGroup == null) {
        break missingId;
      }

      id = R.id.tab_like;
      LinearLayout tabLike = ViewBindings.findChildViewById(rootView, id);
      if (tabLike == null) {
        break missingId;
      }

      id = R.id.topCreate;
      LinearLayout topCreate = ViewBindings.findChildViewById(rootView, id);
      if (topCreate == null) {
        break missingId;
      }

      id = R.id.topRecommend;
      RecyclerView topRecommend = ViewBindings.findChildViewById(rootView, id);
      if (topRecommend == null) {
        break missingId;
      }

      id = R.id.tv_tab_create;
      TextView tvTabCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvTabCreate == null) {
        break missingId;
      }

      id = R.id.tv_tab_like;
      TextView tvTabLike = ViewBindings.findChildViewById(rootView, id);
      if (tvTabLike == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. Several arguments share a type, so their
      // order must match the constructor's parameter list exactly.
      return new FragmentSquareBinding((LinearLayout) rootView, classTab, createCustomScene,
          createCustomSceneTip, createRoleTip, createScene, customScene, downLabelRecyclerView,
          goCustomer, goFriend, goMessage, indicatorCreate, indicatorLike, labelTitle, labelTitleText,
          pull, recyclerView, refreshLayout, rightLabel, rightLabelRecyclerView,
          sceneRoleRecyclerView, sceneStartChat, sceneTip, showCustomScene, tabCreate, tabGroup,
          tabLike, topCreate, topRecommend, tvTabCreate, tvTabLike);
    }
    // Converts the numeric id into its full resource name, in package:type/entry form, so the
    // message identifies the view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, for example naming the entry tv_tab_like
    // when that is the first view not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
