package com.norvivex.flex.features.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;
import com.norvivex.flex.features.chat.presentation.creation.components.AccordionSelectorView;
import com.norvivex.flex.features.chat.presentation.creation.components.ChipSearchInput;

/**
 * Holds the views of fragment_chat_creation that callers use. bind also requires the scroll and
 * toolbar containers and the start-chat and title text views, which have no field here. Removing
 * any of them from the layout makes binding fail.
 */
public final class FragmentChatCreationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AccordionSelectorView accordionSelectorGroups;

  @NonNull
  public final AccordionSelectorView accordionSelectorUsers;

  @NonNull
  public final CardView cardViewStartChatButton;

  @NonNull
  public final ChipSearchInput chipSearchInput;

  @NonNull
  public final ImageView imageViewToolbarBack;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores the views as given, with no check. Callers other than bind must pass children that
   * really belong to rootView.
   */
  public FragmentChatCreationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AccordionSelectorView accordionSelectorGroups,
      @NonNull AccordionSelectorView accordionSelectorUsers,
      @NonNull CardView cardViewStartChatButton, @NonNull ChipSearchInput chipSearchInput,
      @NonNull ImageView imageViewToolbarBack, @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.accordionSelectorGroups = accordionSelectorGroups;
    this.accordionSelectorUsers = accordionSelectorUsers;
    this.cardViewStartChatButton = cardViewStartChatButton;
    this.chipSearchInput = chipSearchInput;
    this.imageViewToolbarBack = imageViewToolbarBack;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static FragmentChatCreationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, because the root is added to it below.
   */
  @NonNull
  public static FragmentChatCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from it. The
    // adding is left to the next step and happens only when requested.
    View root = inflater.inflate(R.layout.fragment_chat_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout. The cast runs only after every lookup has succeeded, so a
   * missing child is reported before a wrong root type can throw ClassCastException.
   */
  @NonNull
  public static FragmentChatCreationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // A break leaves this block with id still holding the lookup that failed. A full pass returns
    // from inside the block, so the lines after it run only on a miss.
    missingId: {
      id = R.id.accordionSelectorGroups;
      AccordionSelectorView accordionSelectorGroups = ViewBindings.findChildViewById(rootView, id);
      if (accordionSelectorGroups == null) {
        break missingId;
      }

      id = R.id.accordionSelectorUsers;
      AccordionSelectorView accordionSelectorUsers = ViewBindings.findChildViewById(rootView, id);
      if (accordionSelectorUsers == null) {
        break missingId;
      }

      id = R.id.cardViewStartChatButton;
      CardView cardViewStartChatButton = ViewBindings.findChildViewById(rootView, id);
      if (cardViewStartChatButton == null) {
        break missingId;
      }

      id = R.id.chipSearchInput;
      ChipSearchInput chipSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (chipSearchInput == null) {
        break missingId;
      }

      id = R.id.imageViewToolbarBack;
      ImageView imageViewToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewToolbarBack == null) {
        break missingId;
      }

      id = R.id.linearLayoutScrollContainer;
      LinearLayout linearLayoutScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutScrollContainer == null) {
        break missingId;
      }

      id = R.id.linearLayoutToolbarContainer;
      LinearLayout linearLayoutToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutToolbarContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollViewContainer;
      ScrollView scrollViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewContainer == null) {
        break missingId;
      }

      id = R.id.textViewStartChatLabel;
      TextView textViewStartChatLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewStartChatLabel == null) {
        break missingId;
      }

      id = R.id.textViewToolbarTitle;
      TextView textViewToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewToolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentChatCreationBinding((ConstraintLayout) rootView, accordionSelectorGroups,
          accordionSelectorUsers, cardViewStartChatButton, chipSearchInput, imageViewToolbarBack,
          progressBar, toolbar);
    }
    // Turns the numeric ID into its resource name for the message, in the form package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
