/*
 * Builds the startRecordChannel log line for one channel id when invoked.
 */
package app.videostreams.presenter

import unnamed.LogBuilder

class RecordChannelLogger(private val channelId: Int) : () -> String {
    override fun invoke() = LogBuilder.start("startRecordChannel: channelId:").append(channelId).toString()
}
