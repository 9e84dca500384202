package app.tty

/** A text-terminal (TTY) server; the code names only its configuration, as one kind of result of the Rx mapping functions. */
class TtyServer {
    class Config
}
