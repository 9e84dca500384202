package network

/** The server-session side of the connection manager (ConnectionManager2), as the service sees it. */
interface ConnectionHandler
