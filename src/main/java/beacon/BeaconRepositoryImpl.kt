package beacon

/** The gateway's fixed-beacon REST repository, written as beacon2.BeaconRepository2. */
typealias BeaconRepositoryImpl = beacon2.BeaconRepository2
