package app.zalleno

import app.pelletia.Line
import app.pelletia.PlacementPoint
import app.pelletia.WelsaFen
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.BackgroundLayer
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The guard-tour layer of the Mapbox map, as the map presenter builds it for that engine: a running
 * tour's points typed by progress, with a line between each two.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class WelsaFenLayerTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun runningTourPointsAreTypedByProgressAndJoinedByLines() {
        val view = MapView(RuntimeEnvironment.getApplication())
        val layer = WelsaFenLayer(view) { _, _ -> }
        view.onCreate(null)
        var map: MapboxMap? = null
        view.b { m: MapboxMap -> map = m }
        map!!.setStyle("mapbox://styles/mapbox/dark-v10", object : Style.OnStyleLoaded { // the base map's layer
            override fun onStyleLoaded(style: Style) = style.addLayer(BackgroundLayer("background"))
        })

        fun at(lat: Double) = PlacementPoint.PointLatLng(lat, 13.0)
        layer.showPoints(listOf(WelsaFen().apply {
            id = 4
            status = WelsaFen.WelsaFenStatus.START
            schedule = Line(latlngs = arrayListOf())
            geoPoints = listOf(PlacementPoint(pointNum = 1, pointLatLng = at(52.0), status = PlacementPoint.PointStatus.VISITED),
                PlacementPoint(pointNum = 2, pointLatLng = at(52.1)), PlacementPoint(pointNum = 3, pointLatLng = at(52.2)))
        }))
        val features = layer.getFeatureCollection()!!.features()!!
        assertEquals(listOf("complete", "current", "active"), features.mapNotNull { it.getStringProperty("feature-property-gt-point-type") })
        assertEquals(2, features.count { it.hasProperty("feature-property-line-color") })
    }
}
