package app.tiles

import app.map2.MapTileIndex
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase

/**
 * The osmdroid map's local tiles: PNG tiles that the app's own server (the "server" setting, set by
 * the map screen) serves under "/zoom/x/y". Registered and looked up under its class name.
 */
class LocalTileSource : OnlineTileSourceBase(LocalTileSource::class.java.name, 0, 18, 256, ".png", arrayOf()) {

    override fun getTileURLString(pMapTileIndex: Long): String =
        "https://$server" + MapTileIndex.tileIndexToPath(pMapTileIndex) + mImageFilenameEnding

    companion object {
        var server: String = ""
    }
}
