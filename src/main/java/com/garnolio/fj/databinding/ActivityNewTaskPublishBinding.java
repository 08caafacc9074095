/*
 * Holds typed references to the views of the activity_new_task_publish layout. inflate builds the
 * tree from that layout and calls bind. bind looks up nine child views by ID in a fixed order and
 * throws at the first one it cannot find; otherwise it passes them with the LinearLayout root to
 * the constructor. It follows the same structure as the evaluate binding, but here it binds two
 * RecyclerViews and a tv_reason text view.
 */
package com.garnolio.fj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnolio.fj.R;

public final class ActivityNewTaskPublishBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final TextView button;

  @NonNull
  public final TextView paste;

  @NonNull
  public final RecyclerView rvCount;

  @NonNull
  public final RecyclerView noticeImagesList;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final EditText shareLinkInput;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvReason;

  public ActivityNewTaskPublishBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backView, @NonNull TextView button, @NonNull TextView paste,
      @NonNull RecyclerView rvCount, @NonNull RecyclerView noticeImagesList,
      @NonNull NestedScrollView scrollView, @NonNull EditText shareLinkInput,
      @NonNull TextView title, @NonNull TextView tvReason) {
    this.rootView = rootView;
    this.backView = backView;
    this.button = button;
    this.paste = paste;
    this.rvCount = rvCount;
    this.noticeImagesList = noticeImagesList;
    this.scrollView = scrollView;
    this.shareLinkInput = shareLinkInput;
    this.title = title;
    this.tvReason = tvReason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewTaskPublishBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the view is not attached and gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewTaskPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_new_task_publish, parent, false);
    // Attaching by hand after inflating with false keeps root pointing at the layout's own top
    // view; parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewTaskPublishBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out and is reported by its resource name.
    int id;
    // Because id is overwritten just before each lookup, the exit path after the label reads the
    // ID of whichever view was missing; views earlier in this sequence are checked first.
    missingId: {
      id = R.id.back;
      ImageView backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.paste;
      TextView paste = ViewBindings.findChildViewById(rootView, id);
      if (paste == null) {
        break missingId;
      }

      id = R.id.rv_count;
      RecyclerView rvCount = ViewBindings.findChildViewById(rootView, id);
      if (rvCount == null) {
        break missingId;
      }

      // rv_img becomes noticeImagesList here, while rv_count keeps its own name as rvCount.
      id = R.id.rv_img;
      RecyclerView noticeImagesList = ViewBindings.findChildViewById(rootView, id);
      if (noticeImagesList == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.share_link;
      EditText shareLinkInput = ViewBindings.findChildViewById(rootView, id);
      if (shareLinkInput == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_reason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout.
      return new ActivityNewTaskPublishBinding((LinearLayout) rootView, backView, button, paste,
          rvCount, noticeImagesList, scrollView, shareLinkInput, title, tvReason);
    }
    // getResourceName gives the package:type/name form, so the message names the layout ID rather
    // than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
