/*
 * Plain data holder for an attachment author's numeric id and optional name.
 */
package app.data

data class AttachmentAuthor(
  var id: Int,
  var name: String?
)
