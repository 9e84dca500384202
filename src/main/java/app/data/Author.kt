/*
 * Plain data holder that pairs a numeric id with an optional name.
 */
package app.data

data class Author(
  var id: Int,
  var name: String?
)
