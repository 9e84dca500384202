package main

/** The cached-file sender under the name the E2E key share's hint callback uses. */
typealias MainViewModel = sending.FileSender
