package channelfilter

/** The channel filter's receiver search screen under the name its click listeners import (d_2, a_2). */
typealias ChannelFilterFragment = app.channelfilter.SelectReceiversFragment
