/*
 * Builds the warning text naming the level being looked up.
 */
package app.beacon.usecase

class LevelMapperLogger(private val levelName: String) : () -> String {

    override fun invoke() = "createLevelMapper: levelName=$levelName"
}
