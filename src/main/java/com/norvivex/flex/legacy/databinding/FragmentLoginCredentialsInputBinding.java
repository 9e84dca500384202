package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for fragment_login_credentials_input: user name, password and local group fields, the connect button, progress and the inline error. The click and focus handlers name the same fields serverInput/inputField (user name), loginInput (password) and passwordInput (group).
 */
public final class FragmentLoginCredentialsInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout credentialsLayout;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etGroup;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final ProgressBar progressBar;

  @Nullable
  public final LinearLayout errorLayout;

  @Nullable
  public final TextView tvError;

  @NonNull
  public final EditText serverInput;

  @NonNull
  public final EditText loginInput;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final EditText inputField;

  private FragmentLoginCredentialsInputBinding(LinearLayout rootView, LinearLayout credentialsLayout, EditText etUsername, EditText etPassword, EditText etGroup, Button btnConnect, ProgressBar progressBar, LinearLayout errorLayout, TextView tvError) {
    this.rootView = rootView;
    this.credentialsLayout = credentialsLayout;
    this.etUsername = etUsername;
    this.etPassword = etPassword;
    this.etGroup = etGroup;
    this.btnConnect = btnConnect;
    this.progressBar = progressBar;
    this.errorLayout = errorLayout;
    this.tvError = tvError;
    this.serverInput = etUsername;
    this.loginInput = etPassword;
    this.passwordInput = etGroup;
    this.inputField = etUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginCredentialsInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginCredentialsInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login_credentials_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginCredentialsInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.credentialsLayout;
      LinearLayout credentialsLayout = ViewBindings.findChildViewById(rootView, id);
      if (credentialsLayout == null) {
        break missingId;
      }
      id = R.id.etUsername;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }
      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }
      id = R.id.etGroup;
      EditText etGroup = ViewBindings.findChildViewById(rootView, id);
      if (etGroup == null) {
        break missingId;
      }
      id = R.id.btnConnect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      return new FragmentLoginCredentialsInputBinding((LinearLayout) rootView, credentialsLayout, etUsername, etPassword, etGroup, btnConnect, progressBar, errorLayout, tvError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
