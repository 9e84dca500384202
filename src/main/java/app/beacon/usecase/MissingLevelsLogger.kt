/*
 * Builds the warning text listing level names found in the overlay.
 */
package app.beacon.usecase

class MissingLevelsLogger(private val levelNames: Set<String>) : () -> String {

    override fun invoke() = "createMissingLevels: levelNames=$levelNames"
}
