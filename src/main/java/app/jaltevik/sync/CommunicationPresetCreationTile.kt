/*
 * Tile variant for creating a communication preset, carrying only its position and communication
 * type.
 */
package app.jaltevik.sync

import app.communication.preset.CommunicationType

internal data class CommunicationPresetCreationTile(override val position: Int,
                                                    val type: CommunicationType) : Tile()
