package models

import android.os.Parcel
import android.os.Parcelable

/** A receiver picked for a multi-send message: a user or channel id, handed to the message screen in its arguments. */
data class ReceiverItem(val id: Int, val type: ReceiverType) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(type.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReceiverItem> {
            override fun createFromParcel(source: Parcel) =
                ReceiverItem(source.readInt(), ReceiverType.valueOf(source.readString()!!))

            override fun newArray(size: Int) = arrayOfNulls<ReceiverItem>(size)
        }
    }
}
