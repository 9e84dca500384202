package mapping

typealias DeviceState = mappers.DeviceState
