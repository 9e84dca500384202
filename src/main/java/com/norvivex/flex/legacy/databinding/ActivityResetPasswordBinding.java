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
 * Binding for activity_reset_password, with the views its screen looks up: btnCancel, btnOk, etOldPass, etPass1, etPass2, llUseridClash, newPasswordInput, passwordInput, pb, repeatedNewPasswordInput, tvConnQuality, tvError, tvOper.
 */
public final class ActivityResetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText etOldPass;

  @NonNull
  public final EditText etPass1;

  @NonNull
  public final EditText etPass2;

  @NonNull
  public final View llUseridClash;

  @NonNull
  public final TextView newPasswordInput;

  @NonNull
  public final TextView passwordInput;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final TextView repeatedNewPasswordInput;

  @NonNull
  public final TextView tvConnQuality;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvOper;

  private ActivityResetPasswordBinding(LinearLayout rootView, Button btnCancel, Button btnOk, EditText etOldPass, EditText etPass1, EditText etPass2, View llUseridClash, TextView newPasswordInput, TextView passwordInput, ProgressBar pb, TextView repeatedNewPasswordInput, TextView tvConnQuality, TextView tvError, TextView tvOper) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.etOldPass = etOldPass;
    this.etPass1 = etPass1;
    this.etPass2 = etPass2;
    this.llUseridClash = llUseridClash;
    this.newPasswordInput = newPasswordInput;
    this.passwordInput = passwordInput;
    this.pb = pb;
    this.repeatedNewPasswordInput = repeatedNewPasswordInput;
    this.tvConnQuality = tvConnQuality;
    this.tvError = tvError;
    this.tvOper = tvOper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }
      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }
      id = R.id.etOldPass;
      EditText etOldPass = ViewBindings.findChildViewById(rootView, id);
      if (etOldPass == null) {
        break missingId;
      }
      id = R.id.etPass1;
      EditText etPass1 = ViewBindings.findChildViewById(rootView, id);
      if (etPass1 == null) {
        break missingId;
      }
      id = R.id.etPass2;
      EditText etPass2 = ViewBindings.findChildViewById(rootView, id);
      if (etPass2 == null) {
        break missingId;
      }
      id = R.id.llUseridClash;
      View llUseridClash = ViewBindings.findChildViewById(rootView, id);
      if (llUseridClash == null) {
        break missingId;
      }
      id = R.id.newPasswordInput;
      TextView newPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordInput == null) {
        break missingId;
      }
      id = R.id.passwordInput;
      TextView passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }
      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }
      id = R.id.repeatedNewPasswordInput;
      TextView repeatedNewPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (repeatedNewPasswordInput == null) {
        break missingId;
      }
      id = R.id.tvConnQuality;
      TextView tvConnQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvConnQuality == null) {
        break missingId;
      }
      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }
      id = R.id.tvOper;
      TextView tvOper = ViewBindings.findChildViewById(rootView, id);
      if (tvOper == null) {
        break missingId;
      }
      return new ActivityResetPasswordBinding((LinearLayout) rootView, btnCancel, btnOk, etOldPass, etPass1, etPass2, llUseridClash, newPasswordInput, passwordInput, pb, repeatedNewPasswordInput, tvConnQuality, tvError, tvOper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
