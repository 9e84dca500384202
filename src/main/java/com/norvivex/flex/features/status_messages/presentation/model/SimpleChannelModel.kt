package com.norvivex.flex.features.status_messages.presentation.model

/** A channel as the shortcut creator lists it; the list shows the name. */
data class SimpleChannelModel(val channelId: Int, val name: String) {
    override fun toString(): String = name
}
