package common

/** A camera outside the device (USB) that the capture takes its frames from. */
interface ExternalCamera
