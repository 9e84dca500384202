/*
 * Contract that streams suggested and selected participants plus clear events, and says whether a
 * group position may be selected or an index removed.
 */
package app.chat.chipinput

import kotlinx.coroutines.flow.Flow
import participant.ParticipantUiModel

interface ChipSelectionSource {
    fun suggestions(): Flow<List<ParticipantUiModel>>
    fun selectedContacts(): Flow<List<ParticipantUiModel>>
    fun canSelectAt(groupPos: Int): Boolean
    fun canRemoveAt(index: Int): Boolean
    fun clearEvents(): Flow<Unit>
}
