/*
 * Supplies the log text EmergencyStateUseCase writes when building its stream.
 */
package app.emergency10

val LogEmergencyStateBuild = { -> "buildUseCaseObservable" }
