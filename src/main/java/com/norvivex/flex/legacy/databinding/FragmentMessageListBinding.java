package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for fragment_message_list, with the views its screen looks up: button, buttonNewMessages, lst, messageList, recyclerView, selectedCountText, textViewMultiSelected.
 */
public final class FragmentMessageListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Button buttonNewMessages;

  @NonNull
  public final RecyclerView lst;

  @NonNull
  public final TextView messageList;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectedCountText;

  @NonNull
  public final TextView textViewMultiSelected;

  private FragmentMessageListBinding(LinearLayout rootView, Button button, Button buttonNewMessages, RecyclerView lst, TextView messageList, RecyclerView recyclerView, TextView selectedCountText, TextView textViewMultiSelected) {
    this.rootView = rootView;
    this.button = button;
    this.buttonNewMessages = buttonNewMessages;
    this.lst = lst;
    this.messageList = messageList;
    this.recyclerView = recyclerView;
    this.selectedCountText = selectedCountText;
    this.textViewMultiSelected = textViewMultiSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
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
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }
      id = R.id.buttonNewMessages;
      Button buttonNewMessages = ViewBindings.findChildViewById(rootView, id);
      if (buttonNewMessages == null) {
        break missingId;
      }
      id = R.id.lst;
      RecyclerView lst = ViewBindings.findChildViewById(rootView, id);
      if (lst == null) {
        break missingId;
      }
      id = R.id.messageList;
      TextView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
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
      return new FragmentMessageListBinding((LinearLayout) rootView, button, buttonNewMessages, lst, messageList, recyclerView, selectedCountText, textViewMultiSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
