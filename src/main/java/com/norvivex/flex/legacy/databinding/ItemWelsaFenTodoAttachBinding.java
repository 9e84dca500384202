package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for item_welsa_fen_todo_attach, with the views the guard tour todo list binds for an attachment task: checkBoxWelsaFenTodoItemChecked, imageViewWelsaFenTodoItemMandatory, spaceWelsaFenTodoItemMandatory, textViewWelsaFenTodoItemTitle, textViewWelsaFenTodoItemMessage, buttonWelsaFenTodoItemAction.
 */
public final class ItemWelsaFenTodoAttachBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxWelsaFenTodoItemChecked;

  @NonNull
  public final ImageView imageViewWelsaFenTodoItemMandatory;

  @NonNull
  public final Space spaceWelsaFenTodoItemMandatory;

  @NonNull
  public final TextView textViewWelsaFenTodoItemTitle;

  @NonNull
  public final TextView textViewWelsaFenTodoItemMessage;

  @NonNull
  public final Button buttonWelsaFenTodoItemAction;

  private ItemWelsaFenTodoAttachBinding(LinearLayout rootView, CheckBox checkBoxWelsaFenTodoItemChecked, ImageView imageViewWelsaFenTodoItemMandatory, Space spaceWelsaFenTodoItemMandatory, TextView textViewWelsaFenTodoItemTitle, TextView textViewWelsaFenTodoItemMessage, Button buttonWelsaFenTodoItemAction) {
    this.rootView = rootView;
    this.checkBoxWelsaFenTodoItemChecked = checkBoxWelsaFenTodoItemChecked;
    this.imageViewWelsaFenTodoItemMandatory = imageViewWelsaFenTodoItemMandatory;
    this.spaceWelsaFenTodoItemMandatory = spaceWelsaFenTodoItemMandatory;
    this.textViewWelsaFenTodoItemTitle = textViewWelsaFenTodoItemTitle;
    this.textViewWelsaFenTodoItemMessage = textViewWelsaFenTodoItemMessage;
    this.buttonWelsaFenTodoItemAction = buttonWelsaFenTodoItemAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWelsaFenTodoAttachBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWelsaFenTodoAttachBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_welsa_fen_todo_attach, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWelsaFenTodoAttachBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkBoxWelsaFenTodoItemChecked;
      CheckBox checkBoxWelsaFenTodoItemChecked = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxWelsaFenTodoItemChecked == null) {
        break missingId;
      }
      id = R.id.imageViewWelsaFenTodoItemMandatory;
      ImageView imageViewWelsaFenTodoItemMandatory = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWelsaFenTodoItemMandatory == null) {
        break missingId;
      }
      id = R.id.spaceWelsaFenTodoItemMandatory;
      Space spaceWelsaFenTodoItemMandatory = ViewBindings.findChildViewById(rootView, id);
      if (spaceWelsaFenTodoItemMandatory == null) {
        break missingId;
      }
      id = R.id.textViewWelsaFenTodoItemTitle;
      TextView textViewWelsaFenTodoItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelsaFenTodoItemTitle == null) {
        break missingId;
      }
      id = R.id.textViewWelsaFenTodoItemMessage;
      TextView textViewWelsaFenTodoItemMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelsaFenTodoItemMessage == null) {
        break missingId;
      }
      id = R.id.buttonWelsaFenTodoItemAction;
      Button buttonWelsaFenTodoItemAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonWelsaFenTodoItemAction == null) {
        break missingId;
      }
      return new ItemWelsaFenTodoAttachBinding((LinearLayout) rootView, checkBoxWelsaFenTodoItemChecked, imageViewWelsaFenTodoItemMandatory, spaceWelsaFenTodoItemMandatory, textViewWelsaFenTodoItemTitle, textViewWelsaFenTodoItemMessage, buttonWelsaFenTodoItemAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
