package app.statusmodel

typealias DeviceState = mappers.DeviceState
