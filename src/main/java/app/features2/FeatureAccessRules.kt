package app.features2

/** The registry that FlexApplication hands to the ServiceHub. */
typealias FeatureAccessRules = FeatureRegistry
