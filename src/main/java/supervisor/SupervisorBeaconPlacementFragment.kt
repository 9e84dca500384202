package supervisor

/**
 * The beacon placement screen as a supervisor opens it: the same screen, which reads the role from
 * its arguments ("beacon_placement_access_rights_args").
 */
typealias SupervisorBeaconPlacementFragment = app.beacons.placement.BeaconPlacementFragment
