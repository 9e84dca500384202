package app.welsafen

/** The remote video start action (a camera type, sent without the front flag), under the name the remote video plugin's back camera entry uses. */
internal typealias ContextCallback = features.remotevideo.CameraStartAction
