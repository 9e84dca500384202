// The config upload under the name the config sync imports.
package usecase

typealias PushBytesToFileServerUseCase = app.sync.ConfigUploadTask
