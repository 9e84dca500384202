package app.connection2

/** The media (UDP) side of the server link, as the video capture reaches it. */
typealias IMediaConnection = SocketHandler
