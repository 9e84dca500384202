package service

/** A service the hub hands out by its interface class. */
typealias ServiceHandle = events.ServiceHandle
