// The keyboard helpers under the name the LWP event callback calls them.
package utils

typealias AndroidUtils = app.util.KeyboardUtils
