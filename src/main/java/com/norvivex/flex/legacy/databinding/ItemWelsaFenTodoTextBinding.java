package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
 * Binding for item_welsa_fen_todo_text, with the views the guard tour todo list binds for a text task: checkBoxWelsaFenTodoItemChecked, imageViewWelsaFenTodoItemMandatory, spaceWelsaFenTodoItemMandatory, textViewWelsaFenTodoItemTitle, textViewWelsaFenTodoItemMessage, editTextWelsaFenTodoItemComment, buttonWelsaFenTodoItemAction.
 */
public final class ItemWelsaFenTodoTextBinding implements ViewBinding {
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
  public final EditText editTextWelsaFenTodoItemComment;

  @NonNull
  public final Button buttonWelsaFenTodoItemAction;

  private ItemWelsaFenTodoTextBinding(LinearLayout rootView, CheckBox checkBoxWelsaFenTodoItemChecked, ImageView imageViewWelsaFenTodoItemMandatory, Space spaceWelsaFenTodoItemMandatory, TextView textViewWelsaFenTodoItemTitle, TextView textViewWelsaFenTodoItemMessage, EditText editTextWelsaFenTodoItemComment, Button buttonWelsaFenTodoItemAction) {
    this.rootView = rootView;
    this.checkBoxWelsaFenTodoItemChecked = checkBoxWelsaFenTodoItemChecked;
    this.imageViewWelsaFenTodoItemMandatory = imageViewWelsaFenTodoItemMandatory;
    this.spaceWelsaFenTodoItemMandatory = spaceWelsaFenTodoItemMandatory;
    this.textViewWelsaFenTodoItemTitle = textViewWelsaFenTodoItemTitle;
    this.textViewWelsaFenTodoItemMessage = textViewWelsaFenTodoItemMessage;
    this.editTextWelsaFenTodoItemComment = editTextWelsaFenTodoItemComment;
    this.buttonWelsaFenTodoItemAction = buttonWelsaFenTodoItemAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWelsaFenTodoTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWelsaFenTodoTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_welsa_fen_todo_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWelsaFenTodoTextBinding bind(@NonNull View rootView) {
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
      id = R.id.editTextWelsaFenTodoItemComment;
      EditText editTextWelsaFenTodoItemComment = ViewBindings.findChildViewById(rootView, id);
      if (editTextWelsaFenTodoItemComment == null) {
        break missingId;
      }
      id = R.id.buttonWelsaFenTodoItemAction;
      Button buttonWelsaFenTodoItemAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonWelsaFenTodoItemAction == null) {
        break missingId;
      }
      return new ItemWelsaFenTodoTextBinding((LinearLayout) rootView, checkBoxWelsaFenTodoItemChecked, imageViewWelsaFenTodoItemMandatory, spaceWelsaFenTodoItemMandatory, textViewWelsaFenTodoItemTitle, textViewWelsaFenTodoItemMessage, editTextWelsaFenTodoItemComment, buttonWelsaFenTodoItemAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
