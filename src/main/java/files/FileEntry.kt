package files

/** A file read from a JSON payload: its name and its decoded contents. */
class FileEntry(val filename: String?, val contents: ByteArray?) {

    class Builder {
        private var filename: String? = null
        private var contents: ByteArray? = null

        fun setFilename(filename: String) = apply { this.filename = filename }
        fun setContents(contents: ByteArray) = apply { this.contents = contents }
        fun build() = FileEntry(filename, contents)
    }
}
