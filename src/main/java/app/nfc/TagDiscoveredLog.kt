/*
 * Supplies a log line containing the discovered tag; a null tag prints as null.
 */
package app.nfc

import android.nfc.Tag

class TagDiscoveredLog(
    val tag: Tag?
) : () -> String {

    override fun invoke() =
        "onTagDiscovered: tag=$tag"
}
