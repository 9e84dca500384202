/*
 * Tile variant for a communication preset action, holding its ordering position, an optional
 * custom title, the communication type and the user and channel ids.
 */
package app.jaltevik.sync

import app.communication.preset.CommunicationType

internal data class CommunicationPresetActionTile(override val position: Int,
                                                  val customTitle: String?,
                                                  val type: CommunicationType,
                                                  val userIds: List<Int>,
                                                  val channelIds: List<Int>) : Tile()
