package protocol

/** Local voice datagrams are read with the connection's protobuf reader. */
typealias ByteBuffer = app.connection2.ProtoBuffer
