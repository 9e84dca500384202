// The call repositories under the names the call definitions import (one class each, in package repository).
package app.calldata

typealias CallConfig = repository.CallConfig
typealias CallDataRepository = repository.CallDataRepository
