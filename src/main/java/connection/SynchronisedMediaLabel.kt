/*
 * Supplies a fixed log label string, built only when invoked.
 */
package connection

internal object SynchronisedMediaLabel : Function0<String> {
    override fun invoke() = "StateSynchronised EventOnMediaConnectionChanged"
}
