package com.norvivex.flex.features.video_streams

/** The video streams presenter under the name the communication shortcuts cast it to. */
typealias VideoStreamsManagerImpl = app.videostreams.presenter.ChannelPresenter
