package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for fragment_welsa_fen_todo, with the views its screen looks up: attachButton, commentButton, doneButton, errorText, frameLayoutWelsaFenTodoUpdating, groupWelsaFenTodoAudioRecording, groupWelsaFenTodoData, groupWelsaFenTodoError, groupWelsaFenTodoLoading, res, state, textViewWelsaFenTodoCoordinates, textViewWelsaFenTodoDescription, textViewWelsaFenTodoMaxDuration, textViewWelsaFenTodoMinDuration, textViewWelsaFenTodoName, textViewWelsaFenTodoRemaining, textViewWelsaFenTodoTotal, textViewWelsaFenTodoType, todoList, toolbar.
 */
public final class FragmentWelsaFenTodoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View attachButton;

  @NonNull
  public final View commentButton;

  @NonNull
  public final View doneButton;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final View frameLayoutWelsaFenTodoUpdating;

  @NonNull
  public final View groupWelsaFenTodoAudioRecording;

  @NonNull
  public final View groupWelsaFenTodoData;

  @NonNull
  public final View groupWelsaFenTodoError;

  @NonNull
  public final View groupWelsaFenTodoLoading;

  @NonNull
  public final TextView res;

  @NonNull
  public final ProgressBar state;

  @NonNull
  public final TextView textViewWelsaFenTodoCoordinates;

  @NonNull
  public final TextView textViewWelsaFenTodoDescription;

  @NonNull
  public final TextView textViewWelsaFenTodoMaxDuration;

  @NonNull
  public final TextView textViewWelsaFenTodoMinDuration;

  @NonNull
  public final TextView textViewWelsaFenTodoName;

  @NonNull
  public final TextView textViewWelsaFenTodoRemaining;

  @NonNull
  public final TextView textViewWelsaFenTodoTotal;

  @NonNull
  public final TextView textViewWelsaFenTodoType;

  @NonNull
  public final RecyclerView todoList;

  @NonNull
  public final Toolbar toolbar;

  private FragmentWelsaFenTodoBinding(LinearLayout rootView, View attachButton, View commentButton, View doneButton, TextView errorText, View frameLayoutWelsaFenTodoUpdating, View groupWelsaFenTodoAudioRecording, View groupWelsaFenTodoData, View groupWelsaFenTodoError, View groupWelsaFenTodoLoading, TextView res, ProgressBar state, TextView textViewWelsaFenTodoCoordinates, TextView textViewWelsaFenTodoDescription, TextView textViewWelsaFenTodoMaxDuration, TextView textViewWelsaFenTodoMinDuration, TextView textViewWelsaFenTodoName, TextView textViewWelsaFenTodoRemaining, TextView textViewWelsaFenTodoTotal, TextView textViewWelsaFenTodoType, RecyclerView todoList, Toolbar toolbar) {
    this.rootView = rootView;
    this.attachButton = attachButton;
    this.commentButton = commentButton;
    this.doneButton = doneButton;
    this.errorText = errorText;
    this.frameLayoutWelsaFenTodoUpdating = frameLayoutWelsaFenTodoUpdating;
    this.groupWelsaFenTodoAudioRecording = groupWelsaFenTodoAudioRecording;
    this.groupWelsaFenTodoData = groupWelsaFenTodoData;
    this.groupWelsaFenTodoError = groupWelsaFenTodoError;
    this.groupWelsaFenTodoLoading = groupWelsaFenTodoLoading;
    this.res = res;
    this.state = state;
    this.textViewWelsaFenTodoCoordinates = textViewWelsaFenTodoCoordinates;
    this.textViewWelsaFenTodoDescription = textViewWelsaFenTodoDescription;
    this.textViewWelsaFenTodoMaxDuration = textViewWelsaFenTodoMaxDuration;
    this.textViewWelsaFenTodoMinDuration = textViewWelsaFenTodoMinDuration;
    this.textViewWelsaFenTodoName = textViewWelsaFenTodoName;
    this.textViewWelsaFenTodoRemaining = textViewWelsaFenTodoRemaining;
    this.textViewWelsaFenTodoTotal = textViewWelsaFenTodoTotal;
    this.textViewWelsaFenTodoType = textViewWelsaFenTodoType;
    this.todoList = todoList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelsaFenTodoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelsaFenTodoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_welsa_fen_todo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelsaFenTodoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.attachButton;
      View attachButton = ViewBindings.findChildViewById(rootView, id);
      if (attachButton == null) {
        break missingId;
      }
      id = R.id.commentButton;
      View commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }
      id = R.id.doneButton;
      View doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }
      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }
      id = R.id.frameLayoutWelsaFenTodoUpdating;
      View frameLayoutWelsaFenTodoUpdating = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutWelsaFenTodoUpdating == null) {
        break missingId;
      }
      id = R.id.groupWelsaFenTodoAudioRecording;
      View groupWelsaFenTodoAudioRecording = ViewBindings.findChildViewById(rootView, id);
      if (groupWelsaFenTodoAudioRecording == null) {
        break missingId;
      }
      id = R.id.groupWelsaFenTodoData;
      View groupWelsaFenTodoData = ViewBindings.findChildViewById(rootView, id);
      if (groupWelsaFenTodoData == null) {
        break missingId;
      }
      id = R.id.groupWelsaFenTodoError;
      View groupWelsaFenTodoError = ViewBindings.findChildViewById(rootView, id);
      if (groupWelsaFenTodoError == null) {
        break missingId;
      }
      id = R.id.groupWelsaFenTodoLoading;
      View groupWelsaFenTodoLoading = ViewBindings.findChildViewById(rootView, id);
      if (groupWelsaFenTodoLoading == null) {
        break missingId;
      }
      id = R.id.res;
      TextView res = ViewBindings.findChildViewById(rootView, id);
      if (res == null) {
        break missingId;
      }
      id = R.id.state;
      ProgressBar state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }
      id = R.id.textViewWelsaFenTodoCoordinates;
      TextView textViewWelsaFenTodoCoordinates = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelsaFenTodoCoordinates == null) {
        break missingId;
      }
      id = R.id.textViewWelsaFenTodoDescription;
      TextView textViewWelsaFenTodoDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelsaFenTodoDescription == null) {
        break missingId;
      }
      id = R.id.textViewWelsaFenTodoMaxDuration;
      TextView textViewWelsaFenTodoMaxDuration = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelsaFenTodoMaxDuration == null) {
        break missingId;
      }
      id = R.id.textViewWelsaFenTodoMinDuration;
      TextView textViewWelsaFenTodoMinDuration = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelsaFenTodoMinDuration == null) {
        break missingId;
      }
      id = R.id.textViewWelsaFenTodoName;
      TextView textViewWelsaFenTodoName = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelsaFenTodoName == null) {
        break missingId;
      }
      id = R.id.textViewWelsaFenTodoRemaining;
      TextView textViewWelsaFenTodoRemaining = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelsaFenTodoRemaining == null) {
        break missingId;
      }
      id = R.id.textViewWelsaFenTodoTotal;
      TextView textViewWelsaFenTodoTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelsaFenTodoTotal == null) {
        break missingId;
      }
      id = R.id.textViewWelsaFenTodoType;
      TextView textViewWelsaFenTodoType = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelsaFenTodoType == null) {
        break missingId;
      }
      id = R.id.todoList;
      RecyclerView todoList = ViewBindings.findChildViewById(rootView, id);
      if (todoList == null) {
        break missingId;
      }
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      return new FragmentWelsaFenTodoBinding((LinearLayout) rootView, attachButton, commentButton, doneButton, errorText, frameLayoutWelsaFenTodoUpdating, groupWelsaFenTodoAudioRecording, groupWelsaFenTodoData, groupWelsaFenTodoError, groupWelsaFenTodoLoading, res, state, textViewWelsaFenTodoCoordinates, textViewWelsaFenTodoDescription, textViewWelsaFenTodoMaxDuration, textViewWelsaFenTodoMinDuration, textViewWelsaFenTodoName, textViewWelsaFenTodoRemaining, textViewWelsaFenTodoTotal, textViewWelsaFenTodoType, todoList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
