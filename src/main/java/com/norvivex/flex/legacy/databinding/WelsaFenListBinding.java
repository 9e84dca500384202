package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for welsa_fen_list, with the views its screen looks up: clWelsaFenDetails, clWelsaFenDetailsControls, expandIcon, ivWelsaFenDetailsExpandIcon, ivWelsaFenDetailsMode, ivWelsaFenDetailsPlayPause, ivWelsaFenDetailsSkip, ivWelsaFenDetailsStop, rvWelsaFenList, rvWelsaFenPoints, snackbarAnchor, tvWelsaFenDetailsControlsTimeLabel, tvWelsaFenDetailsControlsTimer, tvWelsaFenDetailsDescription, tvWelsaFenDetailsName, tvWelsaFenDetailsProgress, tvWelsaFenDetailsTitle, tvWelsaFenNothingAssigned, welsaFenDetailsContainer.
 */
public final class WelsaFenListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clWelsaFenDetails;

  @NonNull
  public final View clWelsaFenDetailsControls;

  @NonNull
  public final View expandIcon;

  @NonNull
  public final ImageView ivWelsaFenDetailsExpandIcon;

  @NonNull
  public final ImageView ivWelsaFenDetailsMode;

  @NonNull
  public final ImageView ivWelsaFenDetailsPlayPause;

  @NonNull
  public final ImageView ivWelsaFenDetailsSkip;

  @NonNull
  public final ImageView ivWelsaFenDetailsStop;

  @NonNull
  public final RecyclerView rvWelsaFenList;

  @NonNull
  public final RecyclerView rvWelsaFenPoints;

  @Nullable
  public final View snackbarAnchor;

  @NonNull
  public final TextView tvWelsaFenDetailsControlsTimeLabel;

  @NonNull
  public final TextView tvWelsaFenDetailsControlsTimer;

  @NonNull
  public final TextView tvWelsaFenDetailsDescription;

  @NonNull
  public final TextView tvWelsaFenDetailsName;

  @NonNull
  public final TextView tvWelsaFenDetailsProgress;

  @NonNull
  public final TextView tvWelsaFenDetailsTitle;

  @NonNull
  public final TextView tvWelsaFenNothingAssigned;

  @NonNull
  public final LinearLayout welsaFenDetailsContainer;

  private WelsaFenListBinding(LinearLayout rootView, ConstraintLayout clWelsaFenDetails, View clWelsaFenDetailsControls, View expandIcon, ImageView ivWelsaFenDetailsExpandIcon, ImageView ivWelsaFenDetailsMode, ImageView ivWelsaFenDetailsPlayPause, ImageView ivWelsaFenDetailsSkip, ImageView ivWelsaFenDetailsStop, RecyclerView rvWelsaFenList, RecyclerView rvWelsaFenPoints, View snackbarAnchor, TextView tvWelsaFenDetailsControlsTimeLabel, TextView tvWelsaFenDetailsControlsTimer, TextView tvWelsaFenDetailsDescription, TextView tvWelsaFenDetailsName, TextView tvWelsaFenDetailsProgress, TextView tvWelsaFenDetailsTitle, TextView tvWelsaFenNothingAssigned, LinearLayout welsaFenDetailsContainer) {
    this.rootView = rootView;
    this.clWelsaFenDetails = clWelsaFenDetails;
    this.clWelsaFenDetailsControls = clWelsaFenDetailsControls;
    this.expandIcon = expandIcon;
    this.ivWelsaFenDetailsExpandIcon = ivWelsaFenDetailsExpandIcon;
    this.ivWelsaFenDetailsMode = ivWelsaFenDetailsMode;
    this.ivWelsaFenDetailsPlayPause = ivWelsaFenDetailsPlayPause;
    this.ivWelsaFenDetailsSkip = ivWelsaFenDetailsSkip;
    this.ivWelsaFenDetailsStop = ivWelsaFenDetailsStop;
    this.rvWelsaFenList = rvWelsaFenList;
    this.rvWelsaFenPoints = rvWelsaFenPoints;
    this.snackbarAnchor = snackbarAnchor;
    this.tvWelsaFenDetailsControlsTimeLabel = tvWelsaFenDetailsControlsTimeLabel;
    this.tvWelsaFenDetailsControlsTimer = tvWelsaFenDetailsControlsTimer;
    this.tvWelsaFenDetailsDescription = tvWelsaFenDetailsDescription;
    this.tvWelsaFenDetailsName = tvWelsaFenDetailsName;
    this.tvWelsaFenDetailsProgress = tvWelsaFenDetailsProgress;
    this.tvWelsaFenDetailsTitle = tvWelsaFenDetailsTitle;
    this.tvWelsaFenNothingAssigned = tvWelsaFenNothingAssigned;
    this.welsaFenDetailsContainer = welsaFenDetailsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelsaFenListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelsaFenListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.welsa_fen_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelsaFenListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clWelsaFenDetails;
      ConstraintLayout clWelsaFenDetails = ViewBindings.findChildViewById(rootView, id);
      if (clWelsaFenDetails == null) {
        break missingId;
      }
      id = R.id.clWelsaFenDetailsControls;
      View clWelsaFenDetailsControls = ViewBindings.findChildViewById(rootView, id);
      if (clWelsaFenDetailsControls == null) {
        break missingId;
      }
      id = R.id.expandIcon;
      View expandIcon = ViewBindings.findChildViewById(rootView, id);
      if (expandIcon == null) {
        break missingId;
      }
      id = R.id.ivWelsaFenDetailsExpandIcon;
      ImageView ivWelsaFenDetailsExpandIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWelsaFenDetailsExpandIcon == null) {
        break missingId;
      }
      id = R.id.ivWelsaFenDetailsMode;
      ImageView ivWelsaFenDetailsMode = ViewBindings.findChildViewById(rootView, id);
      if (ivWelsaFenDetailsMode == null) {
        break missingId;
      }
      id = R.id.ivWelsaFenDetailsPlayPause;
      ImageView ivWelsaFenDetailsPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivWelsaFenDetailsPlayPause == null) {
        break missingId;
      }
      id = R.id.ivWelsaFenDetailsSkip;
      ImageView ivWelsaFenDetailsSkip = ViewBindings.findChildViewById(rootView, id);
      if (ivWelsaFenDetailsSkip == null) {
        break missingId;
      }
      id = R.id.ivWelsaFenDetailsStop;
      ImageView ivWelsaFenDetailsStop = ViewBindings.findChildViewById(rootView, id);
      if (ivWelsaFenDetailsStop == null) {
        break missingId;
      }
      id = R.id.rvWelsaFenList;
      RecyclerView rvWelsaFenList = ViewBindings.findChildViewById(rootView, id);
      if (rvWelsaFenList == null) {
        break missingId;
      }
      id = R.id.rvWelsaFenPoints;
      RecyclerView rvWelsaFenPoints = ViewBindings.findChildViewById(rootView, id);
      if (rvWelsaFenPoints == null) {
        break missingId;
      }
      id = R.id.snackbarAnchor;
      View snackbarAnchor = ViewBindings.findChildViewById(rootView, id);
      id = R.id.tvWelsaFenDetailsControlsTimeLabel;
      TextView tvWelsaFenDetailsControlsTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWelsaFenDetailsControlsTimeLabel == null) {
        break missingId;
      }
      id = R.id.tvWelsaFenDetailsControlsTimer;
      TextView tvWelsaFenDetailsControlsTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvWelsaFenDetailsControlsTimer == null) {
        break missingId;
      }
      id = R.id.tvWelsaFenDetailsDescription;
      TextView tvWelsaFenDetailsDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvWelsaFenDetailsDescription == null) {
        break missingId;
      }
      id = R.id.tvWelsaFenDetailsName;
      TextView tvWelsaFenDetailsName = ViewBindings.findChildViewById(rootView, id);
      if (tvWelsaFenDetailsName == null) {
        break missingId;
      }
      id = R.id.tvWelsaFenDetailsProgress;
      TextView tvWelsaFenDetailsProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvWelsaFenDetailsProgress == null) {
        break missingId;
      }
      id = R.id.tvWelsaFenDetailsTitle;
      TextView tvWelsaFenDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWelsaFenDetailsTitle == null) {
        break missingId;
      }
      id = R.id.tvWelsaFenNothingAssigned;
      TextView tvWelsaFenNothingAssigned = ViewBindings.findChildViewById(rootView, id);
      if (tvWelsaFenNothingAssigned == null) {
        break missingId;
      }
      id = R.id.welsaFenDetailsContainer;
      LinearLayout welsaFenDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (welsaFenDetailsContainer == null) {
        break missingId;
      }
      return new WelsaFenListBinding((LinearLayout) rootView, clWelsaFenDetails, clWelsaFenDetailsControls, expandIcon, ivWelsaFenDetailsExpandIcon, ivWelsaFenDetailsMode, ivWelsaFenDetailsPlayPause, ivWelsaFenDetailsSkip, ivWelsaFenDetailsStop, rvWelsaFenList, rvWelsaFenPoints, snackbarAnchor, tvWelsaFenDetailsControlsTimeLabel, tvWelsaFenDetailsControlsTimer, tvWelsaFenDetailsDescription, tvWelsaFenDetailsName, tvWelsaFenDetailsProgress, tvWelsaFenDetailsTitle, tvWelsaFenNothingAssigned, welsaFenDetailsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
