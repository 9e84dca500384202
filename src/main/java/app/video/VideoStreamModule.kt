package app.video

/** The video streams feature, under the name the feature registry and the drawer give it. */
typealias VideoStreamModule = app.videostreams.presenter.VideoStreamsActionProvider
