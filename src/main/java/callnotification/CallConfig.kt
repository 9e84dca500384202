// The current user's call configuration under the name SaveUserNameActionFactory imports (package repository).
package callnotification

typealias CallConfig = repository.CallConfig
