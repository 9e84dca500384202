package com.norvivex.flex.service

/** The media (UDP) connection that ConnectionManager.getConnection() hands out, under the name the video players take it by. */
typealias IMediaConnection = app.connection2.SocketHandler
