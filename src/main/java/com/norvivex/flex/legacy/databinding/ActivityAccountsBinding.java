package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for activity_accounts, with the views its screen looks up: toolbar, layoutSelect, recyclerAccounts, btnSelect, btnEdit, layoutEdit, radioGroup, chipGroupAccountType, radioServer, radioLocal, inputAlias, editTextAccountName, textInputLayoutServer, inputServer, editTextAccountServer, textInputLayoutPort, textInputLayoutAccountPort, inputPort, editTextAccountPort, textInputLayoutLocalGroup, tilLocalGroup, inputLocalGroup, editTextAccountId, inputUsername, editTextAccountUserName, textInputLayoutPassword, inputPassword, editTextAccountPassword, textViewChannelsPasswordsLabel, cardViewChannelsPasswordsContainer, groupChannelsPasswordsDisplaying, recyclerPasswords, btnClearChannelsPasswords, groupChannelsPasswordsAdding, inputChannelsPasswords, editTextChannelsPasswordsPassword, etChannelsPassword, editTextChannelsPasswordsComment, etViewPassword, btnSaveChannelsPasswords, buttonChannelsPasswordsSave, btnWelsaFen, viewSplitter, linearLayoutEditButtonsRoot, btnOk.
 * Several names stand for one view: the form's listeners name the inputs as editTextAccount*, the screen as input*.
 */
public final class ActivityAccountsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout layoutSelect;

  @NonNull
  public final RecyclerView recyclerAccounts;

  @NonNull
  public final Button btnSelect;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final LinearLayout layoutEdit;

  @NonNull
  public final ChipGroup radioGroup;

  @NonNull
  public final ChipGroup chipGroupAccountType;

  @NonNull
  public final Chip radioServer;

  @NonNull
  public final Chip radioLocal;

  @NonNull
  public final EditText inputAlias;

  @NonNull
  public final EditText editTextAccountName;

  @NonNull
  public final TextInputLayout textInputLayoutServer;

  @NonNull
  public final EditText inputServer;

  @NonNull
  public final EditText editTextAccountServer;

  @NonNull
  public final TextInputLayout textInputLayoutPort;

  @NonNull
  public final TextInputLayout textInputLayoutAccountPort;

  @NonNull
  public final EditText inputPort;

  @NonNull
  public final EditText editTextAccountPort;

  @NonNull
  public final TextInputLayout textInputLayoutLocalGroup;

  @NonNull
  public final TextInputLayout tilLocalGroup;

  @NonNull
  public final EditText inputLocalGroup;

  @NonNull
  public final EditText editTextAccountId;

  @NonNull
  public final EditText inputUsername;

  @NonNull
  public final EditText editTextAccountUserName;

  @NonNull
  public final TextInputLayout textInputLayoutPassword;

  @NonNull
  public final EditText inputPassword;

  @NonNull
  public final EditText editTextAccountPassword;

  @NonNull
  public final TextView textViewChannelsPasswordsLabel;

  @NonNull
  public final LinearLayout cardViewChannelsPasswordsContainer;

  @NonNull
  public final LinearLayout groupChannelsPasswordsDisplaying;

  @NonNull
  public final RecyclerView recyclerPasswords;

  @NonNull
  public final Button btnClearChannelsPasswords;

  @NonNull
  public final LinearLayout groupChannelsPasswordsAdding;

  @NonNull
  public final EditText inputChannelsPasswords;

  @NonNull
  public final EditText editTextChannelsPasswordsPassword;

  @NonNull
  public final EditText etChannelsPassword;

  @NonNull
  public final EditText editTextChannelsPasswordsComment;

  @NonNull
  public final EditText etViewPassword;

  @NonNull
  public final Button btnSaveChannelsPasswords;

  @NonNull
  public final Button buttonChannelsPasswordsSave;

  @NonNull
  public final Button btnWelsaFen;

  @NonNull
  public final View viewSplitter;

  @NonNull
  public final LinearLayout linearLayoutEditButtonsRoot;

  @NonNull
  public final Button btnOk;

  private ActivityAccountsBinding(LinearLayout rootView, Toolbar toolbar, LinearLayout layoutSelect, RecyclerView recyclerAccounts, Button btnSelect, Button btnEdit, LinearLayout layoutEdit, ChipGroup radioGroup, ChipGroup chipGroupAccountType, Chip radioServer, Chip radioLocal, EditText inputAlias, EditText editTextAccountName, TextInputLayout textInputLayoutServer, EditText inputServer, EditText editTextAccountServer, TextInputLayout textInputLayoutPort, TextInputLayout textInputLayoutAccountPort, EditText inputPort, EditText editTextAccountPort, TextInputLayout textInputLayoutLocalGroup, TextInputLayout tilLocalGroup, EditText inputLocalGroup, EditText editTextAccountId, EditText inputUsername, EditText editTextAccountUserName, TextInputLayout textInputLayoutPassword, EditText inputPassword, EditText editTextAccountPassword, TextView textViewChannelsPasswordsLabel, LinearLayout cardViewChannelsPasswordsContainer, LinearLayout groupChannelsPasswordsDisplaying, RecyclerView recyclerPasswords, Button btnClearChannelsPasswords, LinearLayout groupChannelsPasswordsAdding, EditText inputChannelsPasswords, EditText editTextChannelsPasswordsPassword, EditText etChannelsPassword, EditText editTextChannelsPasswordsComment, EditText etViewPassword, Button btnSaveChannelsPasswords, Button buttonChannelsPasswordsSave, Button btnWelsaFen, View viewSplitter, LinearLayout linearLayoutEditButtonsRoot, Button btnOk) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.layoutSelect = layoutSelect;
    this.recyclerAccounts = recyclerAccounts;
    this.btnSelect = btnSelect;
    this.btnEdit = btnEdit;
    this.layoutEdit = layoutEdit;
    this.radioGroup = radioGroup;
    this.chipGroupAccountType = chipGroupAccountType;
    this.radioServer = radioServer;
    this.radioLocal = radioLocal;
    this.inputAlias = inputAlias;
    this.editTextAccountName = editTextAccountName;
    this.textInputLayoutServer = textInputLayoutServer;
    this.inputServer = inputServer;
    this.editTextAccountServer = editTextAccountServer;
    this.textInputLayoutPort = textInputLayoutPort;
    this.textInputLayoutAccountPort = textInputLayoutAccountPort;
    this.inputPort = inputPort;
    this.editTextAccountPort = editTextAccountPort;
    this.textInputLayoutLocalGroup = textInputLayoutLocalGroup;
    this.tilLocalGroup = tilLocalGroup;
    this.inputLocalGroup = inputLocalGroup;
    this.editTextAccountId = editTextAccountId;
    this.inputUsername = inputUsername;
    this.editTextAccountUserName = editTextAccountUserName;
    this.textInputLayoutPassword = textInputLayoutPassword;
    this.inputPassword = inputPassword;
    this.editTextAccountPassword = editTextAccountPassword;
    this.textViewChannelsPasswordsLabel = textViewChannelsPasswordsLabel;
    this.cardViewChannelsPasswordsContainer = cardViewChannelsPasswordsContainer;
    this.groupChannelsPasswordsDisplaying = groupChannelsPasswordsDisplaying;
    this.recyclerPasswords = recyclerPasswords;
    this.btnClearChannelsPasswords = btnClearChannelsPasswords;
    this.groupChannelsPasswordsAdding = groupChannelsPasswordsAdding;
    this.inputChannelsPasswords = inputChannelsPasswords;
    this.editTextChannelsPasswordsPassword = editTextChannelsPasswordsPassword;
    this.etChannelsPassword = etChannelsPassword;
    this.editTextChannelsPasswordsComment = editTextChannelsPasswordsComment;
    this.etViewPassword = etViewPassword;
    this.btnSaveChannelsPasswords = btnSaveChannelsPasswords;
    this.buttonChannelsPasswordsSave = buttonChannelsPasswordsSave;
    this.btnWelsaFen = btnWelsaFen;
    this.viewSplitter = viewSplitter;
    this.linearLayoutEditButtonsRoot = linearLayoutEditButtonsRoot;
    this.btnOk = btnOk;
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
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.layoutSelect;
      LinearLayout layoutSelect = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelect == null) {
        break missingId;
      }
      id = R.id.recyclerAccounts;
      RecyclerView recyclerAccounts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAccounts == null) {
        break missingId;
      }
      id = R.id.btnSelect;
      Button btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }
      id = R.id.btnEdit;
      Button btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }
      id = R.id.layoutEdit;
      LinearLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutEdit == null) {
        break missingId;
      }
      id = R.id.chipGroupAccountType;
      ChipGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }
      id = R.id.chipGroupAccountType;
      ChipGroup chipGroupAccountType = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupAccountType == null) {
        break missingId;
      }
      id = R.id.chipAccountTypeServer;
      Chip radioServer = ViewBindings.findChildViewById(rootView, id);
      if (radioServer == null) {
        break missingId;
      }
      id = R.id.chipAccountTypeLocal;
      Chip radioLocal = ViewBindings.findChildViewById(rootView, id);
      if (radioLocal == null) {
        break missingId;
      }
      id = R.id.inputAlias;
      EditText inputAlias = ViewBindings.findChildViewById(rootView, id);
      if (inputAlias == null) {
        break missingId;
      }
      id = R.id.inputAlias;
      EditText editTextAccountName = ViewBindings.findChildViewById(rootView, id);
      if (editTextAccountName == null) {
        break missingId;
      }
      id = R.id.textInputLayoutServer;
      TextInputLayout textInputLayoutServer = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutServer == null) {
        break missingId;
      }
      id = R.id.inputServer;
      EditText inputServer = ViewBindings.findChildViewById(rootView, id);
      if (inputServer == null) {
        break missingId;
      }
      id = R.id.inputServer;
      EditText editTextAccountServer = ViewBindings.findChildViewById(rootView, id);
      if (editTextAccountServer == null) {
        break missingId;
      }
      id = R.id.textInputLayoutPort;
      TextInputLayout textInputLayoutPort = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPort == null) {
        break missingId;
      }
      id = R.id.textInputLayoutPort;
      TextInputLayout textInputLayoutAccountPort = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutAccountPort == null) {
        break missingId;
      }
      id = R.id.inputPort;
      EditText inputPort = ViewBindings.findChildViewById(rootView, id);
      if (inputPort == null) {
        break missingId;
      }
      id = R.id.inputPort;
      EditText editTextAccountPort = ViewBindings.findChildViewById(rootView, id);
      if (editTextAccountPort == null) {
        break missingId;
      }
      id = R.id.textInputLayoutLocalGroup;
      TextInputLayout textInputLayoutLocalGroup = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutLocalGroup == null) {
        break missingId;
      }
      id = R.id.textInputLayoutLocalGroup;
      TextInputLayout tilLocalGroup = ViewBindings.findChildViewById(rootView, id);
      if (tilLocalGroup == null) {
        break missingId;
      }
      id = R.id.inputLocalGroup;
      EditText inputLocalGroup = ViewBindings.findChildViewById(rootView, id);
      if (inputLocalGroup == null) {
        break missingId;
      }
      id = R.id.inputLocalGroup;
      EditText editTextAccountId = ViewBindings.findChildViewById(rootView, id);
      if (editTextAccountId == null) {
        break missingId;
      }
      id = R.id.inputUsername;
      EditText inputUsername = ViewBindings.findChildViewById(rootView, id);
      if (inputUsername == null) {
        break missingId;
      }
      id = R.id.inputUsername;
      EditText editTextAccountUserName = ViewBindings.findChildViewById(rootView, id);
      if (editTextAccountUserName == null) {
        break missingId;
      }
      id = R.id.textInputLayoutPassword;
      TextInputLayout textInputLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPassword == null) {
        break missingId;
      }
      id = R.id.inputPassword;
      EditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }
      id = R.id.inputPassword;
      EditText editTextAccountPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextAccountPassword == null) {
        break missingId;
      }
      id = R.id.textViewChannelsPasswordsLabel;
      TextView textViewChannelsPasswordsLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewChannelsPasswordsLabel == null) {
        break missingId;
      }
      id = R.id.cardViewChannelsPasswordsContainer;
      LinearLayout cardViewChannelsPasswordsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardViewChannelsPasswordsContainer == null) {
        break missingId;
      }
      id = R.id.groupChannelsPasswordsDisplaying;
      LinearLayout groupChannelsPasswordsDisplaying = ViewBindings.findChildViewById(rootView, id);
      if (groupChannelsPasswordsDisplaying == null) {
        break missingId;
      }
      id = R.id.recyclerPasswords;
      RecyclerView recyclerPasswords = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPasswords == null) {
        break missingId;
      }
      id = R.id.btnClearChannelsPasswords;
      Button btnClearChannelsPasswords = ViewBindings.findChildViewById(rootView, id);
      if (btnClearChannelsPasswords == null) {
        break missingId;
      }
      id = R.id.groupChannelsPasswordsAdding;
      LinearLayout groupChannelsPasswordsAdding = ViewBindings.findChildViewById(rootView, id);
      if (groupChannelsPasswordsAdding == null) {
        break missingId;
      }
      id = R.id.editTextChannelsPasswordsPassword;
      EditText inputChannelsPasswords = ViewBindings.findChildViewById(rootView, id);
      if (inputChannelsPasswords == null) {
        break missingId;
      }
      id = R.id.editTextChannelsPasswordsPassword;
      EditText editTextChannelsPasswordsPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextChannelsPasswordsPassword == null) {
        break missingId;
      }
      id = R.id.editTextChannelsPasswordsPassword;
      EditText etChannelsPassword = ViewBindings.findChildViewById(rootView, id);
      if (etChannelsPassword == null) {
        break missingId;
      }
      id = R.id.editTextChannelsPasswordsComment;
      EditText editTextChannelsPasswordsComment = ViewBindings.findChildViewById(rootView, id);
      if (editTextChannelsPasswordsComment == null) {
        break missingId;
      }
      id = R.id.editTextChannelsPasswordsComment;
      EditText etViewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etViewPassword == null) {
        break missingId;
      }
      id = R.id.buttonChannelsPasswordsSave;
      Button btnSaveChannelsPasswords = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveChannelsPasswords == null) {
        break missingId;
      }
      id = R.id.buttonChannelsPasswordsSave;
      Button buttonChannelsPasswordsSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonChannelsPasswordsSave == null) {
        break missingId;
      }
      id = R.id.btnWelsaFen;
      Button btnWelsaFen = ViewBindings.findChildViewById(rootView, id);
      if (btnWelsaFen == null) {
        break missingId;
      }
      id = R.id.viewSplitter;
      View viewSplitter = ViewBindings.findChildViewById(rootView, id);
      if (viewSplitter == null) {
        break missingId;
      }
      id = R.id.linearLayoutEditButtonsRoot;
      LinearLayout linearLayoutEditButtonsRoot = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutEditButtonsRoot == null) {
        break missingId;
      }
      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }
      return new ActivityAccountsBinding((LinearLayout) rootView, toolbar, layoutSelect, recyclerAccounts, btnSelect, btnEdit, layoutEdit, radioGroup, chipGroupAccountType, radioServer, radioLocal, inputAlias, editTextAccountName, textInputLayoutServer, inputServer, editTextAccountServer, textInputLayoutPort, textInputLayoutAccountPort, inputPort, editTextAccountPort, textInputLayoutLocalGroup, tilLocalGroup, inputLocalGroup, editTextAccountId, inputUsername, editTextAccountUserName, textInputLayoutPassword, inputPassword, editTextAccountPassword, textViewChannelsPasswordsLabel, cardViewChannelsPasswordsContainer, groupChannelsPasswordsDisplaying, recyclerPasswords, btnClearChannelsPasswords, groupChannelsPasswordsAdding, inputChannelsPasswords, editTextChannelsPasswordsPassword, etChannelsPassword, editTextChannelsPasswordsComment, etViewPassword, btnSaveChannelsPasswords, buttonChannelsPasswordsSave, btnWelsaFen, viewSplitter, linearLayoutEditButtonsRoot, btnOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
