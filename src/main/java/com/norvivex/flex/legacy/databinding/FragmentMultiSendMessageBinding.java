package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for fragment_multi_send_message, with the views its screen looks up: multiAutoCompleteTextViewMultiSendMessageNewMessage, recyclerView, sendButton, toolbar.
 */
public final class FragmentMultiSendMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MultiAutoCompleteTextView multiAutoCompleteTextViewMultiSendMessageNewMessage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View sendButton;

  @NonNull
  public final Toolbar toolbar;

  private FragmentMultiSendMessageBinding(LinearLayout rootView, MultiAutoCompleteTextView multiAutoCompleteTextViewMultiSendMessageNewMessage, RecyclerView recyclerView, View sendButton, Toolbar toolbar) {
    this.rootView = rootView;
    this.multiAutoCompleteTextViewMultiSendMessageNewMessage = multiAutoCompleteTextViewMultiSendMessageNewMessage;
    this.recyclerView = recyclerView;
    this.sendButton = sendButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiSendMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiSendMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_multi_send_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiSendMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.multiAutoCompleteTextViewMultiSendMessageNewMessage;
      MultiAutoCompleteTextView multiAutoCompleteTextViewMultiSendMessageNewMessage = ViewBindings.findChildViewById(rootView, id);
      if (multiAutoCompleteTextViewMultiSendMessageNewMessage == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.sendButton;
      View sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      return new FragmentMultiSendMessageBinding((LinearLayout) rootView, multiAutoCompleteTextViewMultiSendMessageNewMessage, recyclerView, sendButton, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
