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
import com.google.android.material.textfield.TextInputLayout;

import com.norvivex.flex.ctech.R;

/**
 * Binding for activity_accounts, with the views its screen looks up: btnEdit, btnOk, buttonChannelsPasswordsSave, cardViewChannelsPasswordsContainer, chipGroupAccountType, editTextAccountId, editTextAccountName, editTextAccountPassword, editTextAccountPort, editTextAccountServer, editTextAccountUserName, editTextChannelsPasswordsComment, editTextChannelsPasswordsPassword, etChannelsPassword, etViewPassword, groupChannelsPasswordsAdding, groupChannelsPasswordsDisplaying, imageViewDelete, inputAlias, inputLocalGroup, inputPassword, inputPort, inputServer, inputUsername, ivDelete, layoutEdit, layoutSelect, linearLayoutEditButtonsRoot, radioBtnAccountType, radioLocal, radioServer, textInputLayoutAccountPort, textInputLayoutLocalGroup, textInputLayoutPassword, textInputLayoutPort, textInputLayoutServer, textViewChannelsPasswordsLabel, tilLocalGroup, tvAlias, tvInfo, txtComment, txtDate, txtRowNumber, viewSplitter.
 */
public final class ActivityAccountsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final Button buttonChannelsPasswordsSave;

  @NonNull
  public final LinearLayout cardViewChannelsPasswordsContainer;

  @NonNull
  public final View chipGroupAccountType;

  @NonNull
  public final EditText editTextAccountId;

  @NonNull
  public final EditText editTextAccountName;

  @NonNull
  public final EditText editTextAccountPassword;

  @NonNull
  public final EditText editTextAccountPort;

  @NonNull
  public final EditText editTextAccountServer;

  @NonNull
  public final EditText editTextAccountUserName;

  @NonNull
  public final EditText editTextChannelsPasswordsComment;

  @NonNull
  public final EditText editTextChannelsPasswordsPassword;

  @NonNull
  public final EditText etChannelsPassword;

  @NonNull
  public final EditText etViewPassword;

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
  public final TextInputLayout textInputLayoutAccountPort;

  @NonNull
  public final TextInputLayout textInputLayoutLocalGroup;

  @NonNull
  public final TextInputLayout textInputLayoutPassword;

  @NonNull
  public final TextInputLayout textInputLayoutPort;

  @NonNull
  public final TextInputLayout textInputLayoutServer;

  @NonNull
  public final TextView textViewChannelsPasswordsLabel;

  @NonNull
  public final TextInputLayout tilLocalGroup;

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

  private ActivityAccountsBinding(LinearLayout rootView, Button btnEdit, Button btnOk, Button buttonChannelsPasswordsSave, LinearLayout cardViewChannelsPasswordsContainer, View chipGroupAccountType, EditText editTextAccountId, EditText editTextAccountName, EditText editTextAccountPassword, EditText editTextAccountPort, EditText editTextAccountServer, EditText editTextAccountUserName, EditText editTextChannelsPasswordsComment, EditText editTextChannelsPasswordsPassword, EditText etChannelsPassword, EditText etViewPassword, View groupChannelsPasswordsAdding, View groupChannelsPasswordsDisplaying, ImageView imageViewDelete, EditText inputAlias, EditText inputLocalGroup, EditText inputPassword, EditText inputPort, EditText inputServer, EditText inputUsername, ImageView ivDelete, View layoutEdit, View layoutSelect, LinearLayout linearLayoutEditButtonsRoot, TextView radioBtnAccountType, CheckBox radioLocal, CheckBox radioServer, TextInputLayout textInputLayoutAccountPort, TextInputLayout textInputLayoutLocalGroup, TextInputLayout textInputLayoutPassword, TextInputLayout textInputLayoutPort, TextInputLayout textInputLayoutServer, TextView textViewChannelsPasswordsLabel, TextInputLayout tilLocalGroup, TextView tvAlias, TextView tvInfo, TextView txtComment, TextView txtDate, TextView txtRowNumber, View viewSplitter) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.btnOk = btnOk;
    this.buttonChannelsPasswordsSave = buttonChannelsPasswordsSave;
    this.cardViewChannelsPasswordsContainer = cardViewChannelsPasswordsContainer;
    this.chipGroupAccountType = chipGroupAccountType;
    this.editTextAccountId = editTextAccountId;
    this.editTextAccountName = editTextAccountName;
    this.editTextAccountPassword = editTextAccountPassword;
    this.editTextAccountPort = editTextAccountPort;
    this.editTextAccountServer = editTextAccountServer;
    this.editTextAccountUserName = editTextAccountUserName;
    this.editTextChannelsPasswordsComment = editTextChannelsPasswordsComment;
    this.editTextChannelsPasswordsPassword = editTextChannelsPasswordsPassword;
    this.etChannelsPassword = etChannelsPassword;
    this.etViewPassword = etViewPassword;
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
    this.textInputLayoutAccountPort = textInputLayoutAccountPort;
    this.textInputLayoutLocalGroup = textInputLayoutLocalGroup;
    this.textInputLayoutPassword = textInputLayoutPassword;
    this.textInputLayoutPort = textInputLayoutPort;
    this.textInputLayoutServer = textInputLayoutServer;
    this.textViewChannelsPasswordsLabel = textViewChannelsPasswordsLabel;
    this.tilLocalGroup = tilLocalGroup;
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
  public static ActivityAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountsBinding bind(@NonNull View rootView) {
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
      id = R.id.buttonChannelsPasswordsSave;
      Button buttonChannelsPasswordsSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonChannelsPasswordsSave == null) {
        break missingId;
      }
      id = R.id.cardViewChannelsPasswordsContainer;
      LinearLayout cardViewChannelsPasswordsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardViewChannelsPasswordsContainer == null) {
        break missingId;
      }
      id = R.id.chipGroupAccountType;
      View chipGroupAccountType = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupAccountType == null) {
        break missingId;
      }
      id = R.id.editTextAccountId;
      EditText editTextAccountId = ViewBindings.findChildViewById(rootView, id);
      if (editTextAccountId == null) {
        break missingId;
      }
      id = R.id.editTextAccountName;
      EditText editTextAccountName = ViewBindings.findChildViewById(rootView, id);
      if (editTextAccountName == null) {
        break missingId;
      }
      id = R.id.editTextAccountPassword;
      EditText editTextAccountPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextAccountPassword == null) {
        break missingId;
      }
      id = R.id.editTextAccountPort;
      EditText editTextAccountPort = ViewBindings.findChildViewById(rootView, id);
      if (editTextAccountPort == null) {
        break missingId;
      }
      id = R.id.editTextAccountServer;
      EditText editTextAccountServer = ViewBindings.findChildViewById(rootView, id);
      if (editTextAccountServer == null) {
        break missingId;
      }
      id = R.id.editTextAccountUserName;
      EditText editTextAccountUserName = ViewBindings.findChildViewById(rootView, id);
      if (editTextAccountUserName == null) {
        break missingId;
      }
      id = R.id.editTextChannelsPasswordsComment;
      EditText editTextChannelsPasswordsComment = ViewBindings.findChildViewById(rootView, id);
      if (editTextChannelsPasswordsComment == null) {
        break missingId;
      }
      id = R.id.editTextChannelsPasswordsPassword;
      EditText editTextChannelsPasswordsPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextChannelsPasswordsPassword == null) {
        break missingId;
      }
      id = R.id.etChannelsPassword;
      EditText etChannelsPassword = ViewBindings.findChildViewById(rootView, id);
      if (etChannelsPassword == null) {
        break missingId;
      }
      id = R.id.etViewPassword;
      EditText etViewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etViewPassword == null) {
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
      id = R.id.textInputLayoutAccountPort;
      TextInputLayout textInputLayoutAccountPort = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutAccountPort == null) {
        break missingId;
      }
      id = R.id.textInputLayoutLocalGroup;
      TextInputLayout textInputLayoutLocalGroup = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutLocalGroup == null) {
        break missingId;
      }
      id = R.id.textInputLayoutPassword;
      TextInputLayout textInputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPassword == null) {
        break missingId;
      }
      id = R.id.textInputLayoutPort;
      TextInputLayout textInputLayoutPort = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPort == null) {
        break missingId;
      }
      id = R.id.textInputLayoutServer;
      TextInputLayout textInputLayoutServer = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutServer == null) {
        break missingId;
      }
      id = R.id.textViewChannelsPasswordsLabel;
      TextView textViewChannelsPasswordsLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewChannelsPasswordsLabel == null) {
        break missingId;
      }
      id = R.id.tilLocalGroup;
      TextInputLayout tilLocalGroup = ViewBindings.findChildViewById(rootView, id);
      if (tilLocalGroup == null) {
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
      return new ActivityAccountsBinding((LinearLayout) rootView, btnEdit, btnOk, buttonChannelsPasswordsSave, cardViewChannelsPasswordsContainer, chipGroupAccountType, editTextAccountId, editTextAccountName, editTextAccountPassword, editTextAccountPort, editTextAccountServer, editTextAccountUserName, editTextChannelsPasswordsComment, editTextChannelsPasswordsPassword, etChannelsPassword, etViewPassword, groupChannelsPasswordsAdding, groupChannelsPasswordsDisplaying, imageViewDelete, inputAlias, inputLocalGroup, inputPassword, inputPort, inputServer, inputUsername, ivDelete, layoutEdit, layoutSelect, linearLayoutEditButtonsRoot, radioBtnAccountType, radioLocal, radioServer, textInputLayoutAccountPort, textInputLayoutLocalGroup, textInputLayoutPassword, textInputLayoutPort, textInputLayoutServer, textViewChannelsPasswordsLabel, tilLocalGroup, tvAlias, tvInfo, txtComment, txtDate, txtRowNumber, viewSplitter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
