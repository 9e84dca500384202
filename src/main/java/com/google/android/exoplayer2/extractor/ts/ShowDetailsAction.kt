// Not ExoPlayer's code: the task list's "show details" entry action.
package com.google.android.exoplayer2.extractor.ts

import android.content.Context
import app.feature.ItemAction

class ShowDetailsAction : ItemAction {
    /** The entry opens the details screen through its arguments, so nothing is left to do here. */
    override fun perform(context: Context) {}

    companion object {
        @JvmField
        val b: ItemAction = ShowDetailsAction()
    }
}
