/*
 * Contract for an object callable like a function that also receives onStop.
 */
package callback

interface Callback {

    operator fun invoke()

    fun onStop()
}
