/*
 * Binds the views of the activity_plot_chat layout: a RelativeLayout root holding a message list
 * and input, an inspiration view with its own layout, list and progress bar, an image and an
 * ExoPlayer PlayerView. inflate creates the tree from that layout and delegates to bind. bind
 * resolves twelve child IDs in order and raises a NullPointerException naming the first absent
 * one; it builds the binding only when all are found. The fields are final and set once, so a
 * binding instance stays tied to the views it was created with.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.garnolio.fj.R;

public final class ActivityPlotChatBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so getRoot returns that type and bind must cast the root to it.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final LinearLayout bottomInputLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView inspirationView;

  @NonNull
  public final LinearLayout inspirationLayout;

  @NonNull
  public final ProgressBar inspirationLoading;

  @NonNull
  public final RecyclerView inspirationList;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RelativeLayout topLayout;

  /**
   * ExoPlayer's PlayerView; this class only stores the reference and attaches no player to it.
   */
  @NonNull
  public final PlayerView videoView;

  /**
   * Assigns each argument to its field with no checks; bind is the path that verifies every view
   * exists.
   */
  public ActivityPlotChatBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backView,
      @NonNull LinearLayout bottomInputLayout, @NonNull ImageView imageView,
      @NonNull ImageView inspirationView, @NonNull LinearLayout inspirationLayout,
      @NonNull ProgressBar inspirationLoading, @NonNull RecyclerView inspirationList,
      @NonNull EditText messageInput, @NonNull RecyclerView messageList,
      @NonNull TextView titleView, @NonNull RelativeLayout topLayout,
      @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.backView = backView;
    this.bottomInputLayout = bottomInputLayout;
    this.imageView = imageView;
    this.inspirationView = inspirationView;
    this.inspirationLayout = inspirationLayout;
    this.inspirationLoading = inspirationLoading;
    this.inspirationList = inspirationList;
    this.messageInput = messageInput;
    this.messageList = messageList;
    this.titleView = titleView;
    this.topLayout = topLayout;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlotChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlotChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach off so root is the layout's own RelativeLayout and not the parent; the
    // manual addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_plot_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlotChatBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out and is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup skip the constructor call and fall through to the
    // error path, with id still set to the missing view's ID.
    missingId: {
      id = R.id.back;
      ImageView backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.bottom_input_layout;
      LinearLayout bottomInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomInputLayout == null) {
        break missingId;
      }

      // Several IDs differ from their field names: img maps to imageView, inspiration to
      // inspirationView, recyclerView to messageList and title to titleView.
      id = R.id.img;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.inspiration;
      ImageView inspirationView = ViewBindings.findChildViewById(rootView, id);
      if (inspirationView == null) {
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
      RecyclerView inspirationList = ViewBindings.findChildViewById(rootView, id);
      if (inspirationList == null) {
        break missingId;
      }

      id = R.id.message_input;
      EditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.videoView;
      // findChildViewById is generic, so a view with this ID but of another type is not reported
      // as missing; it fails with a ClassCastException at this assignment instead.
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root cast assumes the layout's top
      // element is a RelativeLayout.
      return new ActivityPlotChatBinding((RelativeLayout) rootView, backView, bottomInputLayout,
          imageView, inspirationView, inspirationLayout, inspirationLoading, inspirationList,
          messageInput, messageList, titleView, topLayout, videoView);
    }
    // Turns the numeric id into its resource name, so the exception says which layout ID was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
