// The drawer's state under the name its other callers import.
package app.drawer

typealias DrawerState = MainDrawerState
