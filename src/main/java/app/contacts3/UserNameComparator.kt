/*
 * Orders participant UI models by their name using compareValues, so equal names compare as zero.
 */
package app.contacts3

import participant.ParticipantUiModel

class UserNameComparator : Comparator<ParticipantUiModel> {

    override fun compare(
        firstParticipantUiModel: ParticipantUiModel,
        secondParticipantUiModel: ParticipantUiModel
    ) = compareValues(firstParticipantUiModel.name, secondParticipantUiModel.name)
}
