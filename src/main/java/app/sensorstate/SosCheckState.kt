package app.sensorstate

/** The sensor check's step that waits for the SOS key (the emergency call test). */
typealias SosCheckState = valviro.checks.EmergencyCallTest
