/*
 * Contract for anything that offers a name, a content URL and a download URL, each nullable.
 */
package app.data

interface AttachmentSource {
  fun getName(): String?

  fun getContentUrl(): String?

  fun getDownloadUrl(): String?
}
