package app.call7

/** The individual call's signalling (CallReq/CallRes/CallEnd sink and sender) under the name CallManager2 builds it by. */
typealias CallOptions = CallManager2
