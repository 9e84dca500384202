/*
 * Supplies the key receivers that MediaKeyHandler loads once and forwards lifecycle and key events
 * to.
 */
package app.intent.select

interface HandlerProvider {
    fun getHandlers(): List<HardwareKeyReceiver>
}
