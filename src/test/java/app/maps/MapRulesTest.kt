package app.maps

import android.app.Application
import android.location.Location
import app.beacon.FixedBeacon
import app.beacon5.FixedBeaconDto
import app.beacons.BeaconResultsMerger
import app.json.JsonModule
import app.map2.MapTileIndex
import app.map8.CameraMoveIfFar
import app.positioning.LocationExpiredException
import app.positioning.NoSignalException
import app.positioning.Resource
import app.zone.Waypoint
import app.zone.toZone
import beacon3.BeaconDtoConverter
import com.google.gson.Gson
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.norvivex.connectiongateway.retrofit.indoor.dto.BeaconMeasureValue
import com.norvivex.connectiongateway.retrofit.map.dto.WaypointDto
import com.norvivex.connectiongateway.retrofit.map.dto.ZoneDto
import com.norvivex.flex.features.indoor.common_entities.dto.BeaconsMeasured
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Rules the map jobs rest on: merging beacon scans (indoor), zones from the gateway, camera moves. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapRulesTest {

    private fun scan(vararg readings: Pair<String, Double>) =
        Resource(BeaconsMeasured(readings.associate { (key, level) -> key to BeaconMeasureValue(key, level, "ble") }))

    @Test
    fun beaconScansMergeWithTheLaterReadingWinningAndErrorsOnlyWhenNothingWasHeard() {
        val merged = BeaconResultsMerger(listOf(scan("a" to -70.0, "b" to -80.0), scan("b" to -60.0)))
        assertTrue(merged.isSuccess)
        assertEquals(-70.0, merged.data!!.beacons["a"]!!.signalLevel!!, 0.0)
        assertEquals(-60.0, merged.data!!.beacons["b"]!!.signalLevel!!, 0.0)

        val error = NoSignalException()
        val failed = BeaconResultsMerger(listOf(Resource<BeaconsMeasured>(false, null, error), scan()))
        assertFalse(failed.isSuccess)
        assertSame(error, failed.error)
        assertTrue(BeaconResultsMerger(emptyList()).error is LocationExpiredException)
    }

    @Test
    fun zoneFromTheGatewayKeepsItsStyleAndPolygon() {
        val json = """{"id":7,"type":"Feature","properties":{"style":{"stroke":true,"color":"#ff0000","weight":2.0,
            "opacity":0.5,"fill":true,"fillColor":"#00ff00","fillOpacity":0.2}},
            "geometry":{"coordinates":[[[13.0,52.0],[13.1,52.0],[13.1,52.1],[13.0,52.0]]]}}"""
        val zone = Gson().fromJson(json, ZoneDto::class.java).toZone()
        assertEquals(7, zone.id)
        val style = zone.feature!!.properties!!.style
        assertEquals("#ff0000", style.color)
        assertEquals("#00ff00", style.fillColor)
        assertEquals(52.1, zone.feature!!.geometry!!.coordinates[0][2][1], 0.0)
    }

    @Test
    fun cameraMovesToATargetOnlyWhenItIsMoreThanAMetreAway() {
        val mapView = MapView(RuntimeEnvironment.getApplication())
        mapView.onCreate(null)
        var map: MapboxMap? = null
        mapView.b { map = it }
        map!!.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(52.0, 13.0), 15.0, 0.0, 0.0, null)))

        CameraMoveIfFar(LatLng(52.000001, 13.0)).onMapReady(map!!)
        assertEquals(LatLng(52.0, 13.0), map!!.cameraPosition.target)

        CameraMoveIfFar(LatLng(52.01, 13.0)).onMapReady(map!!)
        assertEquals(LatLng(52.01, 13.0), map!!.cameraPosition.target)
        assertEquals(15.0, map!!.cameraPosition.zoom, 0.0)
    }

    @Test
    fun tileIndicesRoundTripToTheirPathAndRejectTilesOutsideTheirZoom() {
        assertEquals("/2/3/1", MapTileIndex.tileIndexToPath(MapTileIndex.toTileIndex(2, 3, 1)))
        assertEquals(5, MapTileIndex.tileX(MapTileIndex.toTileIndex(29, 5, 7)))
        val rejected = listOf(Triple(30, 0, 0), Triple(3, 8, 0), Triple(3, 0, -1)).count {
            runCatching { MapTileIndex.toTileIndex(it.first, it.second, it.third) }.isFailure
        }
        assertEquals(3, rejected)
    }

    @Test
    fun gatewayBeaconsConvertBothWaysAndAnUnknownPositionIsSentAsNone() {
        val beacon = BeaconDtoConverter.toFixedBeacon(
            FixedBeaconDto("B1", "Hall", null, 3, 7, FixedBeaconDto.GpsPositionDto(52.5, 13.4), "2", 80L))
        assertEquals(FixedBeacon("B1", 3, FixedBeacon.GpsPosition(52.5, 13.4), "Hall", "", FixedBeacon.PlacedStatus.PLACED, 80), beacon)

        val sent = BeaconDtoConverter.toDto(beacon.copy(position = FixedBeacon.UNKNOWN_POSITION), 9)
        assertEquals(null, sent.position)
        assertEquals(9, sent.serverId)
        assertEquals("2", sent.placedStatus)
        assertEquals("GPS", sent.type)
    }

    @Test
    fun aNewWaypointTravelsWithItsMarkerColoursAsText() {
        val marker = Waypoint.Marker(1, "Gate", "Gate", null, Waypoint.Style(0xFF00FF00.toInt()), Waypoint.Label("G"), Waypoint.Position(52.0, 13.0))
        val gson = JsonModule().create()

        val json = gson.toJson(WaypointDto.of(Waypoint(Waypoint.Route("Tour", listOf(Waypoint.Position(52.0, 13.0))), listOf(marker))))
        assertTrue(json.contains("#FF00FF00"))
        assertEquals(listOf(marker), gson.fromJson(json, WaypointDto::class.java).toModel().markers)
    }
}
