/*
 * Callbacks for detach and for selecting, deselecting or opening a chat message.
 */
package app.entries

import app.model.ChatMessage

interface ValviRoListener {
    fun onDetach()
    fun onItemSelected(message: ChatMessage)
    fun onItemDeselected(message: ChatMessage)
    fun onItemOpened(message: ChatMessage)
}
