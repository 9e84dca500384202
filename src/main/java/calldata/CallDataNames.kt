// The call repositories under the names the call definitions import (one class each, in package repository).
package calldata

typealias CallConfig = repository.CallConfig
typealias CallSettings = repository.CallSettings
typealias CallDataRepository = repository.CallDataRepository
