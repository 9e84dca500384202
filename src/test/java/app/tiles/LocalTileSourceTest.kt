package app.tiles

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.MapTileIndex
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalTileSourceTest {

    @Test
    fun localTilesComeFromTheServerSettingUnderZoomXY() {
        LocalTileSource.server = "maps.example:8443"
        TileSourceFactory.addTileSource(LocalTileSource())
        val source = TileSourceFactory.getTileSource(LocalTileSource::class.java.name) as LocalTileSource
        assertEquals("https://maps.example:8443/12/2200/1343.png", source.getTileURLString(MapTileIndex.getTileIndex(12, 2200, 1343)))
    }
}
