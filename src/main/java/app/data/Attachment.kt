/*
 * Attachment record behind Attachment2, where contentUrl and downloadUrl both return content_url.
 */
package app.data

data class Attachment(
  var author: AttachmentAuthor?,
  var content_type: String?,
  var content_url: String?,
  var created_on: String?,
  var description: String?,
  var filename: String?,
  var filesize: Int,
  var id: Int
) : Attachment2 {
  override val contentUrl: String?
    get() = this.content_url

  override val downloadUrl: String?
    get() = this.content_url

  /**
   * A null part prints as "null": description null and filename a.txt give null_a.txt.
   */
  override val fileName: String
    get() = this.description + "_" + this.filename
}
