/*
 * Tile variant for a status message action in one channel, with a color string, a title and an
 * optional status message id.
 */
package app.jaltevik.sync

internal data class StatusMessageActionTile(override val position: Int,
                                            val channelId: Int,
                                            val color: String,
                                            val statusMessageId: Int?,
                                            val title: String) : Tile()
