// What the call-group selection dialog submits, under the name its submit handler imports.
package groupselection

typealias CallGroupSelectionResult = groups.CallGroupSelectionResult
