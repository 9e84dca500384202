/*
 * Formats the current battery alarm level from the gateway properties as text.
 */
package app.feature.status

internal class LwpBatteryLevelText(
    private val owner: LwpSubCategoryFactory
) : () -> String {
    override fun invoke(): String {
        val batteryLvl: Number? =
            LwpSubCategoryFactory.currentProperties(
                owner
            ).batteryLevelAlarm
        // toInt truncates rather than rounds, so 15.7 gives "15 %". A null level gives an empty
        // string.
        return batteryLvl?.let {
            "${it.toInt()} %"
        } ?: ""
    }
}
