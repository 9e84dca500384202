/*
 * True when the misc factory's speech controller reports isReady(), queried on each call.
 */
package app.feature.status

class TtsAvailableSupplier(val outer: MiscStatusCategoryFactory) : () -> Boolean {
    override fun invoke() = outer.ttsManager.isReady()
}
