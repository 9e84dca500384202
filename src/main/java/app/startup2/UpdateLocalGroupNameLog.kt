/*
 * Returns the fixed message logged when the local group name updates.
 */
package app.startup2

object UpdateLocalGroupNameLog: () -> Any {
    override fun invoke() = "updateLocalGroupName"
}
