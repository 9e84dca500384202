package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for fragment_message_list, the conversation screen. Its code names one view twice in two
 * places: the message list is recyclerView, lst and messageList; the "new messages" button is
 * buttonNewMessages and button.
 */
public final class FragmentMessageListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Button buttonNewMessages;

  @NonNull
  public final RecyclerView lst;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectedCountText;

  @NonNull
  public final TextView textViewMultiSelected;

  private FragmentMessageListBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonNewMessages,
      @NonNull RecyclerView recyclerView, @NonNull TextView selectedCountText, @NonNull TextView textViewMultiSelected) {
    this.rootView = rootView;
    this.button = buttonNewMessages;
    this.buttonNewMessages = buttonNewMessages;
    this.lst = recyclerView;
    this.messageList = recyclerView;
    this.recyclerView = recyclerView;
    this.selectedCountText = selectedCountText;
    this.textViewMultiSelected = textViewMultiSelected;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_message_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonNewMessages;
      Button buttonNewMessages = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewMessages == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.selectedCountText;
      TextView selectedCountText = ViewBindings.findChildViewById(rootView, id);
      if (selectedCountText == null) {
        break missingId;
      }
      id = R.id.textViewMultiSelected;
      TextView textViewMultiSelected = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiSelected == null) {
        break missingId;
      }
      return new FragmentMessageListBinding((RelativeLayout) rootView, buttonNewMessages, recyclerView, selectedCountText, textViewMultiSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
