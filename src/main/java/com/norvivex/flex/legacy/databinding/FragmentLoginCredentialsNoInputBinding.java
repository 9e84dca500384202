package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for fragment_login_credentials_no_input: the stored user name (also read as passwordText by the submit handler), the connect button, progress and the inline error; every view but the connect button may be absent.
 */
public final class FragmentLoginCredentialsNoInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @Nullable
  public final TextView tvUsername;

  @NonNull
  public final Button btnConnect;

  @Nullable
  public final ProgressBar progressBar;

  @Nullable
  public final LinearLayout errorLayout;

  @Nullable
  public final TextView tvError;

  @Nullable
  public final TextView passwordText;

  private FragmentLoginCredentialsNoInputBinding(LinearLayout rootView, TextView tvUsername, Button btnConnect, ProgressBar progressBar, LinearLayout errorLayout, TextView tvError) {
    this.rootView = rootView;
    this.tvUsername = tvUsername;
    this.btnConnect = btnConnect;
    this.progressBar = progressBar;
    this.errorLayout = errorLayout;
    this.tvError = tvError;
    this.passwordText = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginCredentialsNoInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginCredentialsNoInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login_credentials_no_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginCredentialsNoInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      id = R.id.btnConnect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      id = R.id.errorLayout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      return new FragmentLoginCredentialsNoInputBinding((LinearLayout) rootView, tvUsername, btnConnect, progressBar, errorLayout, tvError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
