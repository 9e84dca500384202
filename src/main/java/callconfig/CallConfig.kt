// The current user's call configuration under the name the chat definitions import (package repository).
package callconfig

typealias CallConfig = repository.CallConfig
