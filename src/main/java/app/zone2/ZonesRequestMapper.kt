package app.zone2

/** The zones answer to the zone list, under the name the provider mapper loads. */
typealias ZonesRequestMapper = zones.ZoneSource.ApplyFunction
