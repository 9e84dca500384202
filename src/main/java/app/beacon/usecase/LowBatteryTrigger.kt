/*
 * Ignores its input and rereads the low battery threshold from settings.
 */
package app.beacon.usecase

class LowBatteryTrigger(private val useCase: LowBatteryThresholdUseCase) : (Unit) -> Any? {

    override fun invoke(unit: Unit) = useCase.settings.lowBatteryThreshold()
}
