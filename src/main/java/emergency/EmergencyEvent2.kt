package emergency

/** A sensor emergency with its confirmation code; see app.emergency.codes.EmergencyEvent2. */
typealias EmergencyEvent2 = app.emergency.codes.EmergencyEvent2
