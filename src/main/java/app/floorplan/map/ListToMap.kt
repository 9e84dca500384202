/*
 * Turns id-to-URI pairs into a map; a repeated id keeps its last URI.
 */
package app.floorplan.map

import android.net.Uri

object ListToMap : (List<Pair<String, Uri>>) -> Map<String, Uri> {

    override fun invoke(l: List<Pair<String, Uri>>): Map<String, Uri> {
        return l.toMap()
    }

}
