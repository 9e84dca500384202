// Stand-in for Mapbox's map SDK (not served by a registry). The map keeps its style, camera and
// listeners and answers feature queries from its GeoJSON sources; no renderer draws it. Camera
// changes apply at once (animations have no duration here) and tell the listeners. Short names
// as the code calls them: c projection and click listener, e camera dispatcher, i camera, k max
// zoom, m style, n move, d/e/f animate, q query, u set style, v snapshot, j visible region.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.android.gestures.RotateGestureDetector;
import com.mapbox.android.gestures.StandardScaleGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.MultiPoint;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MapboxMap {
    /** A feature drawn as a point is hit within this many pixels. */
    private static final float TOUCH_SLOP = 12f;

    private final MapView mapView;
    public final Projection c;
    public final CameraChangeDispatcher e = new CameraChangeDispatcher();
    /** Zoom limits: k max, l min. */
    public final Transform d = new Transform();
    private final UiSettings uiSettings = new UiSettings();
    /** The map's controls (getUiSettings) under their short name. */
    public final UiSettings b = uiSettings;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0, new double[] {0, 0, 0, 0});
    private double minZoom = 0;
    private double maxZoom = 25.5;
    private Style style;
    private final List<Style.OnStyleLoaded> pendingStyleCallbacks = new ArrayList<>();
    private final List<Object> clickListeners = new CopyOnWriteArrayList<>();
    private final List<Object> longClickListeners = new CopyOnWriteArrayList<>();
    private final List<OnMoveListener> moveListeners = new CopyOnWriteArrayList<>();
    private final List<o_2> scaleListeners = new CopyOnWriteArrayList<>();
    private final List<OnRotateListener> rotateListeners = new CopyOnWriteArrayList<>();
    private final List<c_2> cameraMoveListeners = new CopyOnWriteArrayList<>();

    public MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.c = new Projection(this);
    }

    int width() { return mapView.getWidth(); }
    int height() { return mapView.getHeight(); }

    // ---- listeners -------------------------------------------------------------------------

    public interface OnMapClickListener { boolean onMapClick(LatLng point); }
    public interface OnMapLongClickListener { boolean onMapLongClick(LatLng point); }
    /** A click listener under its short name. */
    public interface k_2 { boolean a(LatLng point); }
    /** Camera idle. */
    public interface d_2 { void a(); }
    /** Camera move cancelled. */
    public interface b_2 { void c(); }
    /** Camera moved. */
    public interface c_2 { void b(); }
    public interface OnCameraMoveStartedListener { void onCameraMoveStarted(int reason); }
    public interface OnCameraMoveCanceledListener { void onCameraMoveCanceled(); }
    /** Move gesture: a begin, c move, b end. */
    public interface OnMoveListener {
        void a(MoveGestureDetector detector);
        void c(MoveGestureDetector detector);
        void b(MoveGestureDetector detector);
    }
    /** Scale gesture: a begin, c scale, b end. */
    public interface o_2 {
        void a(StandardScaleGestureDetector detector);
        void c(StandardScaleGestureDetector detector);
        void b(StandardScaleGestureDetector detector);
    }
    public interface OnRotateListener {
        void onRotateBegin(RotateGestureDetector detector);
        void onRotate(RotateGestureDetector detector);
        void onRotateEnd(RotateGestureDetector detector);
    }
    public interface CancelableCallback {
        void onCancel();
        void onFinish();
    }
    public interface SnapshotReadyCallback { void onSnapshotReady(Bitmap snapshot); }

    /** The zoom limits under their short names. */
    public class Transform {
        public void k(double zoom) { setMaxZoomPreference(zoom); }
        public void l(double zoom) { setMinZoomPreference(zoom); }
    }

    /** Holds the camera listeners: d move started, e move cancelled, g idle. */
    public static class CameraChangeDispatcher {
        public static final int REASON_API_ANIMATION = 3;
        public final List<OnCameraMoveStartedListener> d = new CopyOnWriteArrayList<>();
        public final List<OnCameraMoveCanceledListener> e = new CopyOnWriteArrayList<>();
        public final List<d_2> g = new CopyOnWriteArrayList<>();
    }

    public void addOnMapClickListener(OnMapClickListener l) { clickListeners.add(l); }
    public void removeOnMapClickListener(OnMapClickListener l) { clickListeners.remove(l); }
    public void c(k_2 l) { clickListeners.add(l); }
    public void c(OnMapClickListener l) { clickListeners.add(l); }
    public void addOnMapLongClickListener(OnMapLongClickListener l) { longClickListeners.add(l); }
    public void removeOnMapLongClickListener(OnMapLongClickListener l) { longClickListeners.remove(l); }
    public void addOnMoveListener(OnMoveListener l) { moveListeners.add(l); }
    public void removeOnMoveListener(OnMoveListener l) { moveListeners.remove(l); }
    public void addOnScaleListener(o_2 l) { scaleListeners.add(l); }
    public void removeOnScaleListener(o_2 l) { scaleListeners.remove(l); }
    public void addOnRotateListener(OnRotateListener l) { rotateListeners.add(l); }
    public void removeOnRotateListener(OnRotateListener l) { rotateListeners.remove(l); }
    public void addOnCameraMoveStartedListener(OnCameraMoveStartedListener l) { e.d.add(l); }
    public void addOnCameraIdleListener(d_2 l) { e.g.add(l); }
    public void removeOnCameraIdleListener(d_2 l) { e.g.remove(l); }
    public void a(d_2 l) { addOnCameraIdleListener(l); }
    public void b(d_2 l) { addOnCameraIdleListener(l); }
    private final List<b_2> cancelListeners = new CopyOnWriteArrayList<>();
    public void a(b_2 l) { cancelListeners.add(l); }
    public void addOnCameraMoveListener(c_2 l) { cameraMoveListeners.add(l); }

    /** A tap at the point, as the view would report it: click listeners until one consumes it. */
    public boolean performClick(LatLng point) {
        for (Object l : clickListeners) {
            boolean consumed = l instanceof k_2 ? ((k_2) l).a(point) : ((OnMapClickListener) l).onMapClick(point);
            if (consumed) return true;
        }
        return false;
    }

    public boolean performLongClick(LatLng point) {
        for (Object l : longClickListeners) {
            if (((OnMapLongClickListener) l).onMapLongClick(point)) return true;
        }
        return false;
    }

    // ---- style -----------------------------------------------------------------------------

    public Style getStyle() { return style; }

    /** Calls back now when a style is loaded, else once one is. */
    public void getStyle(Style.OnStyleLoaded callback) {
        if (style != null) callback.onStyleLoaded(style); else pendingStyleCallbacks.add(callback);
    }

    public void m(Style.OnStyleLoaded callback) { getStyle(callback); }

    public void m(final Function1<? super Style, Unit> callback) {
        getStyle(new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(Style s) {
                callback.invoke(s);
            }
        });
    }

    public void setStyle(String uri) { setStyle(uri, null); }

    public void setStyle(String uri, Style.OnStyleLoaded callback) {
        style = new Style(uri);
        List<Style.OnStyleLoaded> pending = new ArrayList<>(pendingStyleCallbacks);
        pendingStyleCallbacks.clear();
        if (callback != null) callback.onStyleLoaded(style);
        for (Style.OnStyleLoaded p : pending) p.onStyleLoaded(style);
    }

    public void u(String uri, Style.OnStyleLoaded callback) { setStyle(uri, callback); }

    // ---- camera ----------------------------------------------------------------------------

    public Projection getProjection() { return c; }
    public UiSettings getUiSettings() { return uiSettings; }

    public CameraPosition getCameraPosition() { return cameraPosition; }
    public CameraPosition i() { return cameraPosition; }

    public double getMaxZoomLevel() { return maxZoom; }
    public double k() { return maxZoom; }
    public double getMinZoomLevel() { return minZoom; }
    public void setMaxZoomPreference(double zoom) { maxZoom = zoom; clampZoom(); }
    public void setMinZoomPreference(double zoom) { minZoom = zoom; clampZoom(); }

    private void clampZoom() {
        double z = Math.max(minZoom, Math.min(maxZoom, cameraPosition.zoom));
        if (z != cameraPosition.zoom) {
            cameraPosition = new CameraPosition(cameraPosition.target, z, cameraPosition.tilt, cameraPosition.bearing, cameraPosition.padding);
        }
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition p = update.getCameraPosition(this);
        for (OnCameraMoveStartedListener l : e.d) l.onCameraMoveStarted(CameraChangeDispatcher.REASON_API_ANIMATION);
        double bearing = p.bearing % 360;
        if (bearing < 0) bearing += 360;
        cameraPosition = new CameraPosition(p.target, Math.max(minZoom, Math.min(maxZoom, p.zoom)), p.tilt, bearing, p.padding);
        for (c_2 l : cameraMoveListeners) l.b();
        for (d_2 l : e.g) l.a();
    }

    public void n(CameraUpdate update) { moveCamera(update); }

    public void animateCamera(CameraUpdate update) { moveCamera(update); }

    public void animateCamera(CameraUpdate update, int durationMs) { moveCamera(update); }

    public void d(CameraUpdate update, int durationMs) { moveCamera(update); }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    public void e(CameraUpdate update, CancelableCallback callback) { animateCamera(update, callback); }

    public void easeCamera(CameraUpdate update, CancelableCallback callback) { animateCamera(update, callback); }

    public void f(CameraUpdate update, CancelableCallback callback) { animateCamera(update, callback); }

    /** Stops a camera move; moves end at once here, so only the listeners hear of it. */
    public void cancelTransitions() {
        for (b_2 l : cancelListeners) l.c();
        for (OnCameraMoveCanceledListener l : e.e) l.onCameraMoveCanceled();
    }

    /** What the camera at that position sees. */
    public Projection.VisibleRegion j(CameraPosition position) {
        CameraPosition current = cameraPosition;
        cameraPosition = position;
        try {
            return c.getVisibleRegion();
        } finally {
            cameraPosition = current;
        }
    }

    // ---- queries ---------------------------------------------------------------------------

    public List<Feature> queryRenderedFeatures(PointF point, String... layerIds) {
        return query(new RectF(point.x - TOUCH_SLOP, point.y - TOUCH_SLOP, point.x + TOUCH_SLOP, point.y + TOUCH_SLOP), layerIds);
    }

    public List<Feature> q(PointF point, String... layerIds) { return queryRenderedFeatures(point, layerIds); }

    public List<Feature> queryRenderedFeatures(RectF rect, String... layerIds) {
        return query(rect, layerIds);
    }

    /** Those of the rectangle's features that the filter (an expression's JSON array form) passes. */
    public List<Feature> r(RectF rect, com.mapbox.mapboxsdk.style.expressions.Expression filter, String... layerIds) {
        List<Feature> result = new ArrayList<>();
        for (Feature f : query(rect, layerIds)) {
            if (filter == null || Boolean.TRUE.equals(evaluate(filter.toArray(), f))) result.add(f);
        }
        return result;
    }

    /** The filter operators the app uses: get, has, ==, !=, !, all, any; anything else is a literal. */
    private static Object evaluate(Object value, Feature f) {
        if (!(value instanceof Object[])) return value;
        Object[] e = (Object[]) value;
        String op = String.valueOf(e[0]);
        switch (op) {
            case "get": {
                com.google.gson.JsonElement p = f.getProperty(String.valueOf(e[1]));
                if (p == null || p.isJsonNull()) return null;
                if (p.isJsonPrimitive() && p.getAsJsonPrimitive().isNumber()) return p.getAsDouble();
                if (p.isJsonPrimitive() && p.getAsJsonPrimitive().isBoolean()) return p.getAsBoolean();
                return p.isJsonPrimitive() ? p.getAsString() : p.toString();
            }
            case "has": return f.hasProperty(String.valueOf(e[1]));
            case "==": return same(evaluate(e[1], f), evaluate(e[2], f));
            case "!=": return !same(evaluate(e[1], f), evaluate(e[2], f));
            case "!": return !Boolean.TRUE.equals(evaluate(e[1], f));
            case "all": for (int i = 1; i < e.length; i++) if (!Boolean.TRUE.equals(evaluate(e[i], f))) return false; return true;
            case "any": for (int i = 1; i < e.length; i++) if (Boolean.TRUE.equals(evaluate(e[i], f))) return true; return false;
            default: return value;
        }
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        return a == null ? b == null : a.equals(b);
    }

    /** Features of the layers' GeoJSON sources with a vertex inside the rectangle, top layer first. */
    private List<Feature> query(RectF rect, String[] layerIds) {
        List<Feature> result = new ArrayList<>();
        if (style == null) return result;
        List<Layer> layers = style.getLayers();
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if (layerIds != null && layerIds.length > 0 && !java.util.Arrays.asList(layerIds).contains(layer.getId())) continue;
            if ("none".equals(layer.getVisibility().getValue())) continue;
            Source source = layer.getSourceId() != null ? style.getSource(layer.getSourceId()) : null;
            if (!(source instanceof GeoJsonSource)) continue;
            List<Feature> features = ((GeoJsonSource) source).getFeatureCollection().features();
            if (features == null) continue;
            for (Feature f : features) {
                if (!result.contains(f) && hits(f.geometry(), rect)) result.add(f);
            }
        }
        return result;
    }

    private boolean hits(Geometry g, RectF rect) {
        List<Point> points = new ArrayList<>();
        if (g instanceof Point) points.add((Point) g);
        else if (g instanceof LineString) points.addAll(((LineString) g).coordinates());
        else if (g instanceof MultiPoint) points.addAll(((MultiPoint) g).coordinates());
        else if (g instanceof com.mapbox.geojson.MultiLineString) for (List<Point> line : ((com.mapbox.geojson.MultiLineString) g).coordinates()) points.addAll(line);
        else if (g instanceof Polygon) for (List<Point> ring : ((Polygon) g).coordinates()) points.addAll(ring);
        for (Point p : points) {
            PointF s = c.toScreenLocation(new LatLng(p.latitude(), p.longitude()));
            if (rect.contains(s.x, s.y)) return true;
        }
        return false;
    }

    // ---- snapshot --------------------------------------------------------------------------

    /** The view as it is drawn now. */
    public void snapshot(SnapshotReadyCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width()), Math.max(1, height()), Bitmap.Config.ARGB_8888);
        mapView.draw(new Canvas(bitmap));
        callback.onSnapshotReady(bitmap);
    }

    public void v(SnapshotReadyCallback callback) { snapshot(callback); }
}
