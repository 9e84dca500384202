/*
 * Fixed log text for the synchronised state's onSet, supplied only when invoked.
 */
package connection

object SynchronisedOnSetLog : () -> Any? by {
    "StateSynchronised onSet"
}
