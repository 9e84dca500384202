// What a screen's host activity does for the screen's action modes and swipe actions (menu
// events, state text, readiness), under the name the screens cast their activity to.
package com.norvivex.flex.features

typealias OnActionCallback = app.feature.ServiceCallbacks
