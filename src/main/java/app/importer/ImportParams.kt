package app.importer

import android.net.Uri

/** What the placement screen imports beacons from, and the level it puts them on. */
sealed class ImportParams(val levelId: Int) {
    class FromFile(val uri: Uri, levelId: Int) : ImportParams(levelId)
}
