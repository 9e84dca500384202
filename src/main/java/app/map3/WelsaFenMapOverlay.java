/*
 * Draws each tour on an osmdroid map as point markers joined by line segments, and keeps per-tour
 * lists of the overlays it added so a tour can be redrawn, removed or zoomed to later. drawTour is
 * the one place that builds overlays; showPoints and showTasks call it per tour, while removeTour
 * and clear take overlays back off the map. Each add or remove ends with invalidate so the map
 * repaints.
 */
package app.map3;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import app.belranex.WelsaFenPointsView;
import app.pelletia.WelsaFen;
import app.pelletia.PlacementPoint;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import app.map2.LatLonPoint;

import com.norvivex.flex.ctech.R;

import org.osmdroid.api.IMapController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;

import org.osmdroid.views.MapView;

import app.log.CrashLog;

public final class WelsaFenMapOverlay implements WelsaFenPointsView {
    /**
     * Overlays this class put on the map, keyed by tour id; removal looks them up here rather than
     * searching the map's overlay list.
     */
    public final HashMap<Integer, List<Marker>> markersByTour;
    public final HashMap<Integer, List<Polyline>> polylinesByTour;
    public MapView mapView;

    @SuppressLint("UseSparseArrays")
    public WelsaFenMapOverlay(MapView mapView) {
        this.mapView = mapView;
        markersByTour = new HashMap<>();
        polylinesByTour = new HashMap<>();
    }

    @Override
    public final void selectPoint(int tourId) {
        // Requires the tour to have been drawn: an unknown id yields null and iterating it throws.
        // The four extremes start at opposite limits so the first marker sets all of them.
        List<Marker> markers = markersByTour.get(tourId);
        double minLat = Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;
        double maxLng = -Double.MAX_VALUE;
        Iterator<Marker> it = markers.iterator();
        while (it.hasNext()) {
            GeoPoint pos = (it.next()).getPosition();

            if (pos.getLatitude() < minLat) {
                minLat = pos.getLatitude();
            }
            if (pos.getLatitude() > maxLat) {
                maxLat = pos.getLatitude();
            }
            if (pos.getLongitude() < minLng) {
                minLng = pos.getLongitude();
            }
            if (pos.getLongitude() > maxLng) {
                maxLng = pos.getLongitude();
            }

        }
        BoundingBox box = new BoundingBox(maxLat, maxLng, minLat, minLng);

        // Because east comes from the largest longitude it is never below west; with one marker,
        // or all markers on one meridian, the two are equal and the span becomes 0 + 360 = 360
        // degrees.
        IMapController controller = mapView.getController();
        ((org.osmdroid.views.MapController)controller).zoomToSpan(box.getLatitudeSpan(), (box.getLonEast() > box.getLonWest()) ? (box.getLonEast() - box.getLonWest()) : (box.getLonEast() - box.getLonWest() + 360.0d));
        ((org.osmdroid.views.MapController)controller).setCenter(new LatLonPoint(box.getCenterLatitude(), box.getCenterLongitude()));



        // The zoom that fits the box, vertically centred, as osmdroid computes it.
        mapView.zoomToBoundingBox(box, false);
    }

    public final void drawTour(WelsaFen tour) {
        // Any earlier overlays for this id are dropped first, so redrawing never doubles them, and
        // an early return below leaves the tour blank rather than stale.
        removeTour(tour.id);
        // If the schedule, its lat/lng list or geoPoints is null, nothing is stored, so the id has
        // no entry and selectPoint must not be called for it.
        if (tour.schedule == null) {
            return;
        }

        if (tour.schedule.getLatlngs() == null) {
            return;
        }


        List<Marker> markers = new ArrayList<>();
        List<Polyline> polylines = new ArrayList<>();

        if (tour.geoPoints == null)
            return;
        LatLonPoint previousPoint = null;

        for (PlacementPoint point : tour.geoPoints) {
            // Skipping a point does not reset previousPoint, so the segment bridges the gap:
            // points A, (no coordinates), C give one segment A–C.
            if (point.pointLatLng == null) continue;
            LatLonPoint currentPoint = new LatLonPoint(point.pointLatLng.lat, point.pointLatLng.lng);
            if (previousPoint != null) {

                // The colour follows the segment's end point: the leg into a visited point is
                // blue, any other leg gray.
                boolean isPassedPoint =  (point.status == PlacementPoint.PointStatus.VISITED);
                Polyline polyline = new Polyline(mapView);

                int color = mapView.getResources().getColor(isPassedPoint ? R.color.blue_1 : R.color.gray_5);
                polyline.getOutlinePaint().setColor(color);
                ArrayList<GeoPoint> listPoints = new ArrayList<GeoPoint>();
                listPoints.add(previousPoint);
                listPoints.add(currentPoint);

                polyline.setPoints(listPoints);

                // Geodesic drawing follows the great circle between the two points rather than a
                // straight screen line.
                polyline.setGeodesic(true);
                polyline.getOutlinePaint().setStrokeWidth(5f);
                polylines.add(polyline);
            }


            previousPoint = currentPoint;
        }
        // Every point with coordinates gets a marker.
        for (PlacementPoint point : tour.geoPoints)
            if (point.pointLatLng != null)
                markers.add(createMarker(point));


        // put replaces any old entry, whose overlays removeTour already took off the map.
        markersByTour.put(tour.id, markers);
        polylinesByTour.put(tour.id, polylines);

        // osmdroid draws overlays in list order, so adding the lines first keeps the markers on
        // top of them.
        mapView.getOverlays().addAll(polylines);
        mapView.getOverlays().addAll(markers);
        mapView.invalidate();
    }

    private Marker createMarker(PlacementPoint welsaFenPoint) {
        CrashLog.debug("a", "createMarker() called with: welsaFenPoint = [" + welsaFenPoint + "]");
        PlacementPoint.PointLatLng geo = welsaFenPoint.pointLatLng;
        // A point without coordinates gets a bare marker with no position, icon or title.
        if (geo == null)
            return new Marker(mapView);
        return createMarker(geo.lat, geo.lng, welsaFenPoint.pointNum, welsaFenPoint.status == PlacementPoint.PointStatus.VISITED, welsaFenPoint);

    }

    private Marker createMarker(double lat, double lon, int pointNumber, boolean isPassedPoint, PlacementPoint point) {

        Marker gp = new Marker(mapView);
        Drawable ret;


            // The first point gets the oval icon with fixed 40×40 bounds and the marker's default
            // anchor; every later point gets a passed or unpassed icon centred on its position.
            if (pointNumber == 1) {

                ret = DrawableCompat.wrap(AppCompatResources.getDrawable(mapView.getContext(), R.drawable.ic_oval));
                ret.setBounds(0, 0, 40, 40);
            }else {
                if (isPassedPoint) {
                    ret = DrawableCompat.wrap(AppCompatResources.getDrawable(mapView.getContext(), R.drawable.gt_passed_point));
                } else {
                    ret = DrawableCompat.wrap(AppCompatResources.getDrawable(mapView.getContext(), R.drawable.gt_point));
                }
                float centerAncX = 0.5f;
                float centerAncY = 0.5f;
                gp.setAnchor(centerAncX, centerAncY);

            }

        gp.setPosition(new LatLonPoint(lat, lon));
        // refresh an open info window at the new position
        if (gp.isInfoWindowShown()) {
            gp.closeInfoWindow();
            gp.showInfoWindow();
        }

        new BoundingBox(lat, lon, lat, lon);
        gp.setIcon(ret);
        gp.setTitle(point.pointLabel);
        return gp;
    }

    @Override
    public final void showPoints(Collection<WelsaFen> tours) {
        // Each tour is drawn on its own; tours already on the map that are not in the collection
        // stay there.
        for (WelsaFen tour : tours) {
            drawTour(tour);
        }

    }

    @Override
    public final void clear() {
        // Both kinds of overlay leave the map before the maps are emptied, since afterwards
        // nothing would reference them.
        for (Integer id : markersByTour.keySet()) {
            for (Marker overlay : markersByTour.get(id)) {
                mapView.getOverlays().remove(overlay);
            }
        }
        markersByTour.clear();

        for (Integer id : polylinesByTour.keySet()) {
            for (Polyline overlay : polylinesByTour.get(id)) {
                mapView.getOverlays().remove(overlay);
            }
        }
        polylinesByTour.clear();

        mapView.invalidate();
    }

    /**
     * An id that was never drawn is ignored; invalidate runs either way.
     */
    public final void removeTour(int tourId) {
        List<Marker> markers = markersByTour.get(tourId);
        if (markers != null) {
            for (Marker overlay : markers) {
                mapView.getOverlays().remove(overlay);
            }
        }
        markersByTour.remove(tourId);

        List<Polyline> polylines = polylinesByTour.get(tourId);
        if (polylines != null) {
            for (Polyline overlay : polylines) {
                mapView.getOverlays().remove(overlay);
            }
        }
        polylinesByTour.remove(tourId);

        mapView.invalidate();
    }

    @Override
    public final void showTasks(Collection<WelsaFen> tours) {
        for(WelsaFen task : tours){
            // Gives the same per-tour result as showPoints, with a repaint requested after each
            // tour.
            removeTour(task.id);
            drawTour(task);
            mapView.invalidate();
        }

    }
}
