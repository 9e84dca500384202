/*
 * Builds the log message naming a discovered NFC tag when invoked.
 */
package nfc

import android.nfc.Tag

class TagDiscoveredLog(private val tag: Tag) : Function0<String> {
    override fun invoke(): String {
        return "onTagDiscovered: " +
                "tag=$tag"
    }
}
