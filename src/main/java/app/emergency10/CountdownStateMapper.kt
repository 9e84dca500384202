/*
 * Supplies the log text EmergencyActiveUseCase writes when building its stream.
 */
package app.emergency10

val LogEmergencyActiveBuild = { -> "buildUseCaseObservable" }
