// What the call-group selection dialog submits, under the name the user list imports.
package app.selection

typealias CallGroupSelectionResult = groups.CallGroupSelectionResult
