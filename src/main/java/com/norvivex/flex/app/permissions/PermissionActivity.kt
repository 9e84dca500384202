// The drawer's base activity: the location-permission base, which the map screens cast their host to.
package com.norvivex.flex.app.permissions

typealias PermissionActivity = LocationPermissionActivity
