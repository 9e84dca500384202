package gateway

/** The gateway's SSE calls (connect, pong, filter update) as the gateway component hands them out. */
typealias SseEventsController = app.adapters.SseEventsController
