/*
 * Supplies, on demand, log text naming the selected level and its number.
 */
package app.beacon3

class LevelLogLambda(private val levelName: String, private val level: Int) :
    () -> String {
    override fun invoke(): String =
        "updateSelectedLevel: levelName: `$levelName`, level=$level"
}
