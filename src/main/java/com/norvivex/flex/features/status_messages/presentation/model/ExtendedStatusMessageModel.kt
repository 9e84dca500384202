package com.norvivex.flex.features.status_messages.presentation.model

import android.os.Parcel
import android.os.Parcelable
import model.StatusMessage

/** A status message that can travel in a Bundle, as the status-message picker receives its list. */
class ExtendedStatusMessageModel(
    statusMessageId: Int,
    title: String,
    label: String,
    color: String?
) : StatusMessage(statusMessageId, title, label, color), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(statusMessageId)
        dest.writeString(title)
        dest.writeString(label)
        dest.writeString(color)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ExtendedStatusMessageModel> {
        override fun createFromParcel(source: Parcel) =
            ExtendedStatusMessageModel(source.readInt(), source.readString() ?: "", source.readString() ?: "", source.readString())

        override fun newArray(size: Int) = arrayOfNulls<ExtendedStatusMessageModel>(size)
    }
}
