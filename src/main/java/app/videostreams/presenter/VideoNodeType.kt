/*
 * Node types returned by nodeTypeOf; VideoChannelFilter keeps only the VN_PLAYER channels.
 */
package app.videostreams.presenter

enum class VideoNodeType {
    VN_NO, VN_CAPTURE, VN_PLAYER
}
