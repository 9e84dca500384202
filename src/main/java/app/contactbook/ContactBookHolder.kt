package app.contactbook

/** What holds the user's contact book: the user list asks it which users the book has. */
interface ContactBookHolder {
    /** The loaded book, null until it is loaded. */
    val contactBookMenu: Book?

    /** A loaded contact book: its entries by user id. */
    interface Book {
        val entries: Map<Int, *>?
    }
}
