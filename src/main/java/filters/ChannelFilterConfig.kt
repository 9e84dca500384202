// A zone of the server's config under the name the zones dialog's rows use.
package filters

typealias ChannelFilterConfig = zones.ChannelFilterConfig
