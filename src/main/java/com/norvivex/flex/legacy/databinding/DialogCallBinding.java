package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for dialog_call, the incoming/outgoing call dialog. The call dialogs name the same views
 * differently, so several fields hold one view: the accept card is also primaryButton; the decline
 * card is also secondaryButton, declineButton and endCallButton; the name is also titleText and
 * userName; the call-type text and icon are also callTypeText and typeIcon; the direction text is
 * also statusText.
 */
public final class DialogCallBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView userImage;

    @NonNull
    public final TextView userLabelText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView userName;

    @NonNull
    public final ImageView imageViewCallType;

    @NonNull
    public final ImageView typeIcon;

    @NonNull
    public final TextView textViewCallType;

    @NonNull
    public final TextView callTypeText;

    @NonNull
    public final TextView directionTypeText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final CardView cardViewAcceptButtonRoot;

    @NonNull
    public final CardView primaryButton;

    @NonNull
    public final ImageView acceptIcon;

    @NonNull
    public final CardView cardViewDeclineButtonRoot;

    @NonNull
    public final CardView secondaryButton;

    @NonNull
    public final CardView declineButton;

    @NonNull
    public final CardView endCallButton;

    private DialogCallBinding(@NonNull LinearLayout rootView, @NonNull ImageView userImage, @NonNull TextView userLabelText, @NonNull ImageView imageViewCallType, @NonNull TextView textViewCallType, @NonNull TextView directionTypeText, @NonNull CardView cardViewAcceptButtonRoot, @NonNull ImageView acceptIcon, @NonNull CardView cardViewDeclineButtonRoot) {
        this.rootView = rootView;
        this.userImage = userImage;
        this.userLabelText = userLabelText;
        this.titleText = userLabelText;
        this.userName = userLabelText;
        this.imageViewCallType = imageViewCallType;
        this.typeIcon = imageViewCallType;
        this.textViewCallType = textViewCallType;
        this.callTypeText = textViewCallType;
        this.directionTypeText = directionTypeText;
        this.statusText = directionTypeText;
        this.cardViewAcceptButtonRoot = cardViewAcceptButtonRoot;
        this.primaryButton = cardViewAcceptButtonRoot;
        this.acceptIcon = acceptIcon;
        this.cardViewDeclineButtonRoot = cardViewDeclineButtonRoot;
        this.secondaryButton = cardViewDeclineButtonRoot;
        this.declineButton = cardViewDeclineButtonRoot;
        this.endCallButton = cardViewDeclineButtonRoot;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_call, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCallBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.userImage;
            ImageView userImage = ViewBindings.findChildViewById(rootView, id);
            if (userImage == null) {
                break missingId;
            }
            id = R.id.userLabelText;
            TextView userLabelText = ViewBindings.findChildViewById(rootView, id);
            if (userLabelText == null) {
                break missingId;
            }
            id = R.id.imageViewCallType;
            ImageView imageViewCallType = ViewBindings.findChildViewById(rootView, id);
            if (imageViewCallType == null) {
                break missingId;
            }
            id = R.id.textViewCallType;
            TextView textViewCallType = ViewBindings.findChildViewById(rootView, id);
            if (textViewCallType == null) {
                break missingId;
            }
            id = R.id.directionTypeText;
            TextView directionTypeText = ViewBindings.findChildViewById(rootView, id);
            if (directionTypeText == null) {
                break missingId;
            }
            id = R.id.cardViewAcceptButtonRoot;
            CardView cardViewAcceptButtonRoot = ViewBindings.findChildViewById(rootView, id);
            if (cardViewAcceptButtonRoot == null) {
                break missingId;
            }
            id = R.id.acceptIcon;
            ImageView acceptIcon = ViewBindings.findChildViewById(rootView, id);
            if (acceptIcon == null) {
                break missingId;
            }
            id = R.id.cardViewDeclineButtonRoot;
            CardView cardViewDeclineButtonRoot = ViewBindings.findChildViewById(rootView, id);
            if (cardViewDeclineButtonRoot == null) {
                break missingId;
            }
            return new DialogCallBinding((LinearLayout) rootView, userImage, userLabelText, imageViewCallType, textViewCallType, directionTypeText, cardViewAcceptButtonRoot, acceptIcon, cardViewDeclineButtonRoot);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
