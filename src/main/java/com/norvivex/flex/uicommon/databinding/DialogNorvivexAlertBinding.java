/*
 * Inflates or wraps the alert dialog layout and exposes its two buttons, title and content
 * container as fields. Both inflate overloads end in bind, which looks up each required child by
 * ID and throws with the resource name of the first missing one, so callers get either a complete
 * binding or an exception.
 */
package com.norvivex.flex.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Holds the views of the dialog_norvivex_alert layout. The root of that layout must be a CardView.
 */
public final class DialogNorvivexAlertBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final LinearLayout linearLayoutContentHolder;

  @NonNull
  public final TextView textViewTitle;

  public DialogNorvivexAlertBinding(@NonNull CardView rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonOk, @NonNull LinearLayout linearLayoutContentHolder,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonOk = buttonOk;
    this.linearLayoutContentHolder = linearLayoutContentHolder;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNorvivexAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNorvivexAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself; passing parent only lets it build layout params for
    // the root. The view is then added explicitly below, so parent must be non-null whenever
    // attachToParent is true, otherwise addView fails.
    View root = inflater.inflate(R.layout.dialog_norvivex_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNorvivexAlertBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id and any null result breaks out of this labeled block,
    // so the code after the block always reports the ID that was being looked up when the search
    // failed.
    missingId: {
      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonOk;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView; the two button lookups run before
      // this, so a missing button is reported ahead of a wrong root type.
      CardView cardView = (CardView) rootView;

      // This container must be present for the bind to succeed, but it is checked for presence
      // only and is not passed to the constructor.
      id = R.id.constraintLayoutContainer;
      ConstraintLayout constraintLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutContainer == null) {
        break missingId;
      }

      id = R.id.linearLayoutContentHolder;
      LinearLayout linearLayoutContentHolder = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutContentHolder == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new DialogNorvivexAlertBinding(cardView, buttonCancel, buttonOk,
          linearLayoutContentHolder, textViewTitle);
    }
    // getResourceName returns the full "package:type/entry" form, which names the missing view in
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
