/*
 * Builds the list of hardware key receivers for a secure flag.
 */
package app.intent.select

interface HardwareKeyReceiverFactory {
    fun createKeyReceivers(secure: Boolean): List<HardwareKeyReceiver>
}
