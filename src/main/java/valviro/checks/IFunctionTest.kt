package valviro.checks

/** The self-check steps are SensorCheck under the name their presenter uses. */
typealias IFunctionTest = SensorCheck
