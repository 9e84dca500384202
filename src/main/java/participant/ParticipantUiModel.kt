/*
 * Pairs a chat participant with the name to display.
 */
package participant

import chat.model.Participant

data class ParticipantUiModel(val participant: Participant, val name: String)
