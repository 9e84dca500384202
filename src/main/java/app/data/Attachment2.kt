package app.data

/** A file attached to an issue. */
interface Attachment2 {
  val contentUrl: String?
  val downloadUrl: String?
  val fileName: String
}
