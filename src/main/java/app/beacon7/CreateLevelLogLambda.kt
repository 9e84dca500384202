/*
 * Supplies the getLevel log text for a level name when invoked.
 */
package app.beacon7

class CreateLevelLogLambda(private val levelName: String) : () -> String {

    override fun invoke(): String {
        return "createLevel: levelName=$levelName"
    }
}
