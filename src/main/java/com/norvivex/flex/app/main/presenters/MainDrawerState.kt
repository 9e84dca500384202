// The drawer's state under the name its other callers import.
package com.norvivex.flex.app.main.presenters

typealias MainDrawerState = app.drawer.MainDrawerState
