package indoormap

/**
 * The Mapbox map's view model for Infsoft indoor venues. The kinded adapters only touch its
 * companion (`keys`) before calling their function, so only that is here.
 */
class InfsoftMapboxMapViewModel private constructor() {
    companion object keys
}
