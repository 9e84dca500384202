package cs

/** osmdroid's IMapView under its minified name. */
typealias c_2 = org.osmdroid.api.IMapView
