package license

/** The licence check's feature (registered in FeatureRegistry), under the name the main view model looks it up by. */
typealias LicenseFeature = LicenseModule
