package heartbeat

/** The SSE repository's event-filter controller (pings, filter updates), written as app.sse.SseEventsController. */
typealias SseEventsController = app.sse.SseEventsController
