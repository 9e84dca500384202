/*
 * Supplies the fixed log text written when getLevels is called.
 */
package app.beacon7

object GetLevelsLogLambda : () -> String {

    override fun invoke(): String {
        return "getLevels"
    }
}
