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
import geo.GeoBounds;
import app.map2.LatLonPoint;
import geo.TileGrid;

import com.norvivex.flex.ctech.R;

import controller.MapControl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import projection.Projection2;

import overlays.PointMarker;
import overlays.RouteLine;

import org.osmdroid.views.MapView;

import app.log.CrashLog;

/**
 * Draws guard tours on an osmdroid map: one marker per point and a line between consecutive
 * points. Overlays are kept per tour id so a tour can be removed or redrawn.
 */
public final class WelsaFenMapOverlay implements WelsaFenPointsView {
    public final HashMap<Integer, List<PointMarker>> markersByTour;
    public final HashMap<Integer, List<RouteLine>> polylinesByTour;
    public MapView mapView;

    @SuppressLint("UseSparseArrays")
    public WelsaFenMapOverlay(MapView mapView) {
        this.mapView = mapView;
        markersByTour = new HashMap<>();
        polylinesByTour = new HashMap<>();
    }

    /**
     * Fits the map to every marker of the tour. Throws NullPointerException when the tour was
     * never drawn. An empty list leaves the extremes at their start values.
     */
    @Override
    public final void selectPoint(int tourId) {
        List<PointMarker> markers = markersByTour.get(tourId);
        double minLat = Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE;
        // This is -MAX_VALUE, not Double.MIN_VALUE, which is the smallest positive double. It lets
        // any first marker become the maximum.
        double maxLat = -Double.MAX_VALUE;
        double maxLng = -Double.MAX_VALUE;
        Iterator<PointMarker> it = markers.iterator();
        while (it.hasNext()) {
            LatLonPoint pos = (it.next()).position;

            if (pos.latitude < minLat) {
                minLat = pos.latitude;
            }
            if (pos.latitude > maxLat) {
                maxLat = pos.latitude;
            }
            if (pos.longitude < minLng) {
                minLng = pos.longitude;
            }
            if (pos.longitude > maxLng) {
                maxLng = pos.longitude;
            }

        }
        GeoBounds box = new GeoBounds(maxLat, maxLng, minLat, minLng);

        MapControl controller = mapView.getController();
        ((org.osmdroid.views.b_2)controller).j(box.getLatitudeSpan(), (box.lonEast > box.lonWest) ? (box.lonEast - box.lonWest) : (box.lonEast - box.lonWest + 360.0d));
        ((org.osmdroid.views.b_2)controller).f(new LatLonPoint(box.getCenterLatitude(), box.getCenterLongitude()));



        MapView mv = mapView;
        double maxZoom = mv.getMaxZoomLevel();
        double necessaryZoom;
        TileGrid tileSystem = MapView.g0;
        int paddingRight = mv.getWidth() - 0;
        int paddingBottom = mv.getHeight() - 0;
        Objects.requireNonNull(tileSystem);
        MapView mapView= mv;

        double minX = box.lonWest;
        double maxX = box.lonEast;

        // The zoom for each axis is log2(viewPixels / (spanFraction × tileSize)). For example,
        // 1024 px, span 0.01 and 256 px tiles give log2(400) ≈ 8.64.
        double minLongitude = tileSystem.longitudeToX01(minX, true);
        double maxLongitude = tileSystem.longitudeToX01(maxX, true);
        double longitudeSpan = maxLongitude - minLongitude;
        // a negative span means the box crosses the wrap line
        if (longitudeSpan < 0) { longitudeSpan += 1; }
        double requiredHorizontalZoom;
        // Double.MIN_VALUE marks an axis with no constraint. It is positive, so it only works as
        // an exact-match marker.
        if (longitudeSpan == 0) {
            requiredHorizontalZoom = Double.MIN_VALUE;
        } else{
            requiredHorizontalZoom = Math.log(paddingRight / longitudeSpan / TileGrid.tileSize) / Math.log(2);
        }

        double maxY = box.latNorth;
        double minY = box.latSouth;

        // The north edge gives the smaller Y, since Web Mercator Y grows southward.
        double minLatitude = tileSystem.latitudeToY01(maxY, true);
        double maxLatitude = tileSystem.latitudeToY01(minY, true);
        double latitudeSpan = maxLatitude - minLatitude;

        double requiredVerticalZoom;
        // A zero or negative height leaves the vertical axis unconstrained.
        if (latitudeSpan <= 0) {
            requiredVerticalZoom = Double.MIN_VALUE;
        } else {
            requiredVerticalZoom = Math.log(paddingBottom / latitudeSpan / TileGrid.tileSize) / Math.log(2);
        }
        if (requiredHorizontalZoom == Double.MIN_VALUE) {
            necessaryZoom = requiredVerticalZoom;
        } else if (requiredVerticalZoom == Double.MIN_VALUE) {
            necessaryZoom = requiredHorizontalZoom;
        } else {
            // The smaller zoom lets both spans fit in the view.
            necessaryZoom = Math.min(requiredVerticalZoom, requiredHorizontalZoom);
        }

        // With no constraint on either axis, or a fit beyond the limit, maxZoom is used. A single
        // marker therefore zooms fully in.
        if (necessaryZoom == Double.MIN_VALUE || necessaryZoom > maxZoom) {
            necessaryZoom = maxZoom;
        }

        // Clamps the zoom into the map's min to max range.
        final double zoomLevel = Math.min(mapView.getMaxZoomLevel(), Math.max(necessaryZoom, mapView.getMinZoomLevel()));
        final LatLonPoint center=new LatLonPoint(box.getCenterLatitude(), box.getCenterLongitude());
        final int viewWidth = mapView.getWidth();
        final int viewHeight = mapView.getHeight();
        final float mapOrientation = mapView.getMapOrientation();
        final boolean hasHorizontalWrap = mapView.Q;
        final boolean hasVerticalWrap = mapView.R;
        final int shiftX = mapView.getMapCenterOffsetX();
        final int shiftY = mapView.getMapCenterOffsetY();
        final Rect pixels = new Rect(0, 0, viewWidth, viewHeight);
        // A separate projection measures the target view without moving the map.
        final Projection2 projection = new Projection2(
                zoomLevel,
                pixels,
                center,
                0L,
                0L,
                mapOrientation,
                hasHorizontalWrap,
                hasVerticalWrap,
                MapView.getTileSystem(),
                shiftX,
                shiftY
        );

        Point centerPoint = new Point();
        final double east = box.getCenterLongitude();
        final double north = Math.max(box.latNorth, box.latSouth);
        // Pixel y of the north and south edges along the center longitude.
        projection.toPixels(new LatLonPoint(north, east), centerPoint);
        final int deltaTop = centerPoint.y;

        final double south = Math.min(box.latNorth, box.latSouth);
        projection.toPixels(new LatLonPoint(south, east), centerPoint);
        final int deltaBottom = centerPoint.y;


        // vertically center the bounds in the view
        final int diff = (mapView.getHeight() - deltaBottom - deltaTop) / 2;
        if (diff != 0) {
            projection.shift(0L, diff);
            projection.anchorCenter(mapView.getWidth() / 2, mapView.getHeight() / 2, center);
        }


        ((org.osmdroid.views.b_2) mapView.getController()).g(zoomLevel);

        ((org.osmdroid.views.b_2) mapView.getController()).f(center);
    }

    /**
     * Always removes the tour's existing overlays first. It then draws nothing if schedule,
     * schedule.latLngs or geoPoints is null.
     */
    public final void drawTour(WelsaFen tour) {
        removeTour(tour.id);
        if (tour.schedule == null) {
            return;
        }

        if (tour.schedule.latLngs == null) {
            return;
        }


        List<PointMarker> markers = new ArrayList<>();
        List<RouteLine> polylines = new ArrayList<>();

        if (tour.geoPoints == null)
            return;
        LatLonPoint previousPoint = null;

        for (PlacementPoint point : tour.geoPoints) {
            // Points without coordinates add no line. The next segment joins the last point that
            // had coordinates.
            if (point.pointLatLng == null) continue;
            LatLonPoint currentPoint = new LatLonPoint(point.pointLatLng.lat, point.pointLatLng.lng);
            if (previousPoint != null) {

                // A segment's color follows its end point: blue when VISITED, gray otherwise.
                boolean isPassedPoint =  (point.status == PlacementPoint.PointStatus.VISITED);
                RouteLine polyline = new RouteLine(mapView);

                int color = mapView.getResources().getColor(isPassedPoint ? R.color.blue_1 : R.color.gray_5);
                polyline.outlinePaint.setColor(color);
                ArrayList<LatLonPoint> listPoints = new ArrayList<LatLonPoint>();
                listPoints.add(previousPoint);
                listPoints.add(currentPoint);

                polyline.setPoints(listPoints);

                polyline.geodesic = true;
                polyline.outlinePaint.setStrokeWidth(5f);
                polylines.add(polyline);
            }


            previousPoint = currentPoint;
        }
        // Every point gets a marker, including points without coordinates.
        for (PlacementPoint point : tour.geoPoints)
            markers.add(createMarker(point));


        // These records let removeTour and clear take the overlays off again.
        markersByTour.put(tour.id, markers);
        polylinesByTour.put(tour.id, polylines);

        // Lines go in before markers, so markers draw on top.
        mapView.getOverlays().addAll(polylines);
        mapView.getOverlays().addAll(markers);
        mapView.invalidate();
    }

    /**
     * A point without coordinates gets a bare marker with no position, icon or title.
     */
    private PointMarker createMarker(PlacementPoint welsaFenPoint) {
        CrashLog.debug("a", "createMarker() called with: welsaFenPoint = [" + welsaFenPoint + "]");
        PlacementPoint.PointLatLng geo = welsaFenPoint.pointLatLng;
        if (geo == null)
            return new PointMarker(mapView);
        return createMarker(geo.lat, geo.lng, welsaFenPoint.pointNum, welsaFenPoint.status == PlacementPoint.PointStatus.VISITED, welsaFenPoint);

    }

    private PointMarker createMarker(double lat, double lon, int pointNumber, boolean isPassedPoint, PlacementPoint point) {

        PointMarker gp = new PointMarker(mapView);
        Drawable ret;


            // Point 1 gets the oval icon at fixed 40×40 bounds and the default anchor. Other
            // points get a status icon centered on their position.
            if (pointNumber == 1) {

                ret = DrawableCompat.n(AppCompatResources.getDrawable(mapView.getContext(), R.drawable.ic_oval));
                ret.setBounds(0, 0, 40, 40);
            }else {
                if (isPassedPoint) {
                    ret = DrawableCompat.n(AppCompatResources.getDrawable(mapView.getContext(), R.drawable.gt_passed_point));
                } else {
                    ret = DrawableCompat.n(AppCompatResources.getDrawable(mapView.getContext(), R.drawable.gt_point));
                }
                float centerAncX = 0.5f;
                float centerAncY = 0.5f;
                gp.anchorU = centerAncX;
                gp.anchorV = centerAncY;

            }

        gp.position = new LatLonPoint(lat, lon, 0.0);
        // refresh an open info window at the new position
        if (gp.isInfoWindowShown()) {
            gp.closeInfoWindow();
            gp.showInfoWindow();
        }

        new GeoBounds(lat, lon, lat, lon);
        gp.setIcon(ret);
        gp.title = point.pointLabel;
        return gp;
    }

    @Override
    public final void showPoints(Collection<WelsaFen> tours) {
        for (WelsaFen tour : tours) {
            drawTour(tour);
        }

    }

    @Override
    public final void clear() {
        for (Integer id : markersByTour.keySet()) {
            for (PointMarker overlay : markersByTour.get(id)) {
                mapView.getOverlays().remove(overlay);
            }
        }
        markersByTour.clear();

        for (Integer id : polylinesByTour.keySet()) {
            for (RouteLine overlay : polylinesByTour.get(id)) {
                mapView.getOverlays().remove(overlay);
            }
        }
        polylinesByTour.clear();

        mapView.invalidate();
    }

    /**
     * An id with no drawn overlays only causes a redraw.
     */
    public final void removeTour(int tourId) {
        List<PointMarker> markers = markersByTour.get(tourId);
        if (markers != null) {
            for (PointMarker overlay : markers) {
                mapView.getOverlays().remove(overlay);
            }
        }
        markersByTour.remove(tourId);

        List<RouteLine> polylines = polylinesByTour.get(tourId);
        if (polylines != null) {
            for (RouteLine overlay : polylines) {
                mapView.getOverlays().remove(overlay);
            }
        }
        polylinesByTour.remove(tourId);

        mapView.invalidate();
    }

    @Override
    public final void showTasks(Collection<WelsaFen> tours) {
        for(WelsaFen task : tours){
            removeTour(task.id);
            drawTour(task);
            mapView.invalidate();
        }

    }
}
