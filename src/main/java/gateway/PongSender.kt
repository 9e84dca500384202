package gateway

/** What the SSE repository answers the gateway's pings with: the gateway repository's SSE calls (sendPong, reset). */
typealias PongSender = app.adapters.SseEventsController
