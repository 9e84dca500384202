/*
 * Supplies the log text EmergencyCountdownUseCase writes when building its stream.
 */
package app.emergency10

val LogEmergencyCountdownBuild = { -> "buildUseCaseObservable" }
