package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for item_selection_account, with the views its screen looks up: btnEdit, btnOk, cardViewChannelsPasswordsContainer, groupChannelsPasswordsAdding, groupChannelsPasswordsDisplaying, imageViewDelete, inputAlias, inputLocalGroup, inputPassword, inputPort, inputServer, inputUsername, ivDelete, layoutEdit, layoutSelect, linearLayoutEditButtonsRoot, radioBtnAccountType, radioLocal, radioServer, textInputLayoutLocalGroup, textInputLayoutPassword, textInputLayoutPort, textInputLayoutServer, textViewChannelsPasswordsLabel, tvAlias, tvInfo, txtComment, txtDate, txtRowNumber, viewSplitter.
 */
public final class ItemSelectionAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final LinearLayout cardViewChannelsPasswordsContainer;

  @NonNull
  public final View groupChannelsPasswordsAdding;

  @NonNull
  public final View groupChannelsPasswordsDisplaying;

  @NonNull
  public final ImageView imageViewDelete;

  @NonNull
  public final EditText inputAlias;

  @NonNull
  public final EditText inputLocalGroup;

  @NonNull
  public final EditText inputPassword;

  @NonNull
  public final EditText inputPort;

  @NonNull
  public final EditText inputServer;

  @NonNull
  public final EditText inputUsername;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final View layoutEdit;

  @NonNull
  public final View layoutSelect;

  @NonNull
  public final LinearLayout linearLayoutEditButtonsRoot;

  @NonNull
  public final TextView radioBtnAccountType;

  @NonNull
  public final CheckBox radioLocal;

  @NonNull
  public final CheckBox radioServer;

  @NonNull
  public final TextView textInputLayoutLocalGroup;

  @NonNull
  public final TextView textInputLayoutPassword;

  @NonNull
  public final TextView textInputLayoutPort;

  @NonNull
  public final TextView textInputLayoutServer;

  @NonNull
  public final TextView textViewChannelsPasswordsLabel;

  @NonNull
  public final TextView tvAlias;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView txtComment;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtRowNumber;

  @NonNull
  public final View viewSplitter;

  private ItemSelectionAccountBinding(LinearLayout rootView, Button btnEdit, Button btnOk, LinearLayout cardViewChannelsPasswordsContainer, View groupChannelsPasswordsAdding, View groupChannelsPasswordsDisplaying, ImageView imageViewDelete, EditText inputAlias, EditText inputLocalGroup, EditText inputPassword, EditText inputPort, EditText inputServer, EditText inputUsername, ImageView ivDelete, View layoutEdit, View layoutSelect, LinearLayout linearLayoutEditButtonsRoot, TextView radioBtnAccountType, CheckBox radioLocal, CheckBox radioServer, TextView textInputLayoutLocalGroup, TextView textInputLayoutPassword, TextView textInputLayoutPort, TextView textInputLayoutServer, TextView textViewChannelsPasswordsLabel, TextView tvAlias, TextView tvInfo, TextView txtComment, TextView txtDate, TextView txtRowNumber, View viewSplitter) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnOk = btnOk;
    this.cardViewChannelsPasswordsContainer = cardViewChannelsPasswordsContainer;
    this.groupChannelsPasswordsAdding = groupChannelsPasswordsAdding;
    this.groupChannelsPasswordsDisplaying = groupChannelsPasswordsDisplaying;
    this.imageViewDelete = imageViewDelete;
    this.inputAlias = inputAlias;
    this.inputLocalGroup = inputLocalGroup;
    this.inputPassword = inputPassword;
    this.inputPort = inputPort;
    this.inputServer = inputServer;
    this.inputUsername = inputUsername;
    this.ivDelete = ivDelete;
    this.layoutEdit = layoutEdit;
    this.layoutSelect = layoutSelect;
    this.linearLayoutEditButtonsRoot = linearLayoutEditButtonsRoot;
    this.radioBtnAccountType = radioBtnAccountType;
    this.radioLocal = radioLocal;
    this.radioServer = radioServer;
    this.textInputLayoutLocalGroup = textInputLayoutLocalGroup;
    this.textInputLayoutPassword = textInputLayoutPassword;
    this.textInputLayoutPort = textInputLayoutPort;
    this.textInputLayoutServer = textInputLayoutServer;
    this.textViewChannelsPasswordsLabel = textViewChannelsPasswordsLabel;
    this.tvAlias = tvAlias;
    this.tvInfo = tvInfo;
    this.txtComment = txtComment;
    this.txtDate = txtDate;
    this.txtRowNumber = txtRowNumber;
    this.viewSplitter = viewSplitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectionAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectionAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_selection_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectionAccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnEdit;
      Button btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }
      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }
      id = R.id.cardViewChannelsPasswordsContainer;
      LinearLayout cardViewChannelsPasswordsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardViewChannelsPasswordsContainer == null) {
        break missingId;
      }
      id = R.id.groupChannelsPasswordsAdding;
      View groupChannelsPasswordsAdding = ViewBindings.findChildViewById(rootView, id);
      if (groupChannelsPasswordsAdding == null) {
        break missingId;
      }
      id = R.id.groupChannelsPasswordsDisplaying;
      View groupChannelsPasswordsDisplaying = ViewBindings.findChildViewById(rootView, id);
      if (groupChannelsPasswordsDisplaying == null) {
        break missingId;
      }
      id = R.id.imageViewDelete;
      ImageView imageViewDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDelete == null) {
        break missingId;
      }
      id = R.id.inputAlias;
      EditText inputAlias = ViewBindings.findChildViewById(rootView, id);
      if (inputAlias == null) {
        break missingId;
      }
      id = R.id.inputLocalGroup;
      EditText inputLocalGroup = ViewBindings.findChildViewById(rootView, id);
      if (inputLocalGroup == null) {
        break missingId;
      }
      id = R.id.inputPassword;
      EditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }
      id = R.id.inputPort;
      EditText inputPort = ViewBindings.findChildViewById(rootView, id);
      if (inputPort == null) {
        break missingId;
      }
      id = R.id.inputServer;
      EditText inputServer = ViewBindings.findChildViewById(rootView, id);
      if (inputServer == null) {
        break missingId;
      }
      id = R.id.inputUsername;
      EditText inputUsername = ViewBindings.findChildViewById(rootView, id);
      if (inputUsername == null) {
        break missingId;
      }
      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }
      id = R.id.layoutEdit;
      View layoutEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutEdit == null) {
        break missingId;
      }
      id = R.id.layoutSelect;
      View layoutSelect = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelect == null) {
        break missingId;
      }
      id = R.id.linearLayoutEditButtonsRoot;
      LinearLayout linearLayoutEditButtonsRoot = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutEditButtonsRoot == null) {
        break missingId;
      }
      id = R.id.radioBtnAccountType;
      TextView radioBtnAccountType = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnAccountType == null) {
        break missingId;
      }
      id = R.id.radioLocal;
      CheckBox radioLocal = ViewBindings.findChildViewById(rootView, id);
      if (radioLocal == null) {
        break missingId;
      }
      id = R.id.radioServer;
      CheckBox radioServer = ViewBindings.findChildViewById(rootView, id);
      if (radioServer == null) {
        break missingId;
      }
      id = R.id.textInputLayoutLocalGroup;
      TextView textInputLayoutLocalGroup = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutLocalGroup == null) {
        break missingId;
      }
      id = R.id.textInputLayoutPassword;
      TextView textInputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPassword == null) {
        break missingId;
      }
      id = R.id.textInputLayoutPort;
      TextView textInputLayoutPort = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPort == null) {
        break missingId;
      }
      id = R.id.textInputLayoutServer;
      TextView textInputLayoutServer = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutServer == null) {
        break missingId;
      }
      id = R.id.textViewChannelsPasswordsLabel;
      TextView textViewChannelsPasswordsLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewChannelsPasswordsLabel == null) {
        break missingId;
      }
      id = R.id.tvAlias;
      TextView tvAlias = ViewBindings.findChildViewById(rootView, id);
      if (tvAlias == null) {
        break missingId;
      }
      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }
      id = R.id.txtComment;
      TextView txtComment = ViewBindings.findChildViewById(rootView, id);
      if (txtComment == null) {
        break missingId;
      }
      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }
      id = R.id.txtRowNumber;
      TextView txtRowNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtRowNumber == null) {
        break missingId;
      }
      id = R.id.viewSplitter;
      View viewSplitter = ViewBindings.findChildViewById(rootView, id);
      if (viewSplitter == null) {
        break missingId;
      }
      return new ItemSelectionAccountBinding((LinearLayout) rootView, btnEdit, btnOk, cardViewChannelsPasswordsContainer, groupChannelsPasswordsAdding, groupChannelsPasswordsDisplaying, imageViewDelete, inputAlias, inputLocalGroup, inputPassword, inputPort, inputServer, inputUsername, ivDelete, layoutEdit, layoutSelect, linearLayoutEditButtonsRoot, radioBtnAccountType, radioLocal, radioServer, textInputLayoutLocalGroup, textInputLayoutPassword, textInputLayoutPort, textInputLayoutServer, textViewChannelsPasswordsLabel, tvAlias, tvInfo, txtComment, txtDate, txtRowNumber, viewSplitter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
