package com.norvivex.flex.features.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Only viewRippleHost is exposed, but bind also requires the barrier, three FrameLayout
 * containers, five ImageViews and five TextViews. A layout lacking any of them fails to bind.
 */
public final class ItemChatListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View viewRippleHost;

  public ItemChatListBinding(@NonNull ConstraintLayout rootView, @NonNull View viewRippleHost) {
    this.rootView = rootView;
    this.viewRippleHost = viewRippleHost;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent. Otherwise parent only supplies layout params.
   */
  @NonNull
  public static ItemChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // A break exits with id set to the failed lookup. Success returns from inside the block.
    missingId: {
      // Barrier is a View in ConstraintLayout, so it is found by ID like the rest and is just as
      // required.
      id = R.id.barrierEnd;
      Barrier barrierEnd = ViewBindings.findChildViewById(rootView, id);
      if (barrierEnd == null) {
        break missingId;
      }

      // The cast follows the barrier lookup. A missing barrier is reported before a wrong root
      // type throws ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.frameLayoutMentionsContainer;
      FrameLayout frameLayoutMentionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutMentionsContainer == null) {
        break missingId;
      }

      id = R.id.frameLayoutOnlineStatusContainer;
      FrameLayout frameLayoutOnlineStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutOnlineStatusContainer == null) {
        break missingId;
      }

      id = R.id.frameLayoutUnreadMessagesContainer;
      FrameLayout frameLayoutUnreadMessagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutUnreadMessagesContainer == null) {
        break missingId;
      }

      id = R.id.imageViewDeliveryStatus;
      ImageView imageViewDeliveryStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDeliveryStatus == null) {
        break missingId;
      }

      id = R.id.imageViewIcon;
      ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIcon == null) {
        break missingId;
      }

      id = R.id.imageViewIconBackground;
      ImageView imageViewIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIconBackground == null) {
        break missingId;
      }

      id = R.id.imageViewOnlineStatus;
      ImageView imageViewOnlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOnlineStatus == null) {
        break missingId;
      }

      id = R.id.imageViewOnlineStatusCutout;
      ImageView imageViewOnlineStatusCutout = ViewBindings.findChildViewById(rootView, id);
      if (imageViewOnlineStatusCutout == null) {
        break missingId;
      }

      id = R.id.textViewLMentions;
      TextView textViewLMentions = ViewBindings.findChildViewById(rootView, id);
      if (textViewLMentions == null) {
        break missingId;
      }

      id = R.id.textViewLUnreadMessages;
      TextView textViewLUnreadMessages = ViewBindings.findChildViewById(rootView, id);
      if (textViewLUnreadMessages == null) {
        break missingId;
      }

      id = R.id.textViewLastMessage;
      TextView textViewLastMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewLastMessage == null) {
        break missingId;
      }

      id = R.id.textViewLastMessageDate;
      TextView textViewLastMessageDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewLastMessageDate == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // This view is typed as plain View, so any view type carrying this ID passes the check.
      id = R.id.viewRippleHost;
      View viewRippleHost = ViewBindings.findChildViewById(rootView, id);
      if (viewRippleHost == null) {
        break missingId;
      }

      return new ItemChatListBinding(root, viewRippleHost);
    }
    // The message uses the resource name, such as package:id/viewRippleHost, rather than the
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
