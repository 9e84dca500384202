package com.norvivex.connectiongateway.retrofit.gateway

/** The lone-worker gateway repository under the retrofit package's name (SubmitResultFunction casts to it). */
typealias GatewayRepository = app.adapters.ValviRoGatewayRepository
