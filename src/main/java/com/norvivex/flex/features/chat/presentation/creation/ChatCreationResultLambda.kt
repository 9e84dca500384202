/*
 * Handles a chat-creation result. A failure shows its message, or "Unknown error" when there is
 * none, as a short toast on the app context, and a success pops back from ChatCreationFragment.
 */
package com.norvivex.flex.features.chat.presentation.creation

import android.widget.Toast
import app.connection2.AppProvider
import util.showToastText

internal class ChatCreationResultLambda : Function1<kotlin.Result<Unit>, Unit> {
    override fun invoke(p1: kotlin.Result<Unit>) {
        p1.onFailure { error ->
            AppProvider.getAppContext().showToastText(error.message ?: "Unknown error", Toast.LENGTH_SHORT)
        }
        p1.onSuccess {
            ChatCreationFragment.navigator.navigateBack()
        }
    }

    internal companion object {
        @get:JvmName("getInstance")
        val instance: ChatCreationResultLambda = ChatCreationResultLambda()
    }
}
