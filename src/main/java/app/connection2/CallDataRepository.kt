package app.connection2

/** A call kind's server data, the store (message sink) its feature registers, under the name the FDX feature uses. */
typealias CallDataRepository = repository.CallDataRepository
