/*
 * Ignores its input and rereads the last-seen days threshold from settings.
 */
package app.beacon.usecase

class DaysAgoThresholdMapper(private val useCase: DaysAgoThresholdUseCase) : (Unit) -> Any? {

    override fun invoke(unit: Unit) = useCase.settings.lastSeenDaysThreshold()
}
