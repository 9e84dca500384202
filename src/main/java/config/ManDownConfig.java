package config;

/**
 * Man-down settings: the tilt angle in degrees at or below which the device counts as lying, and
 * how many seconds it must stay so before the alarm.
 */
public class ManDownConfig {
    public final float dradaVoConfigAngle;
    public final long dradaVoConfigTime;

    public ManDownConfig(float dradaVoConfigAngle, long dradaVoConfigTime) {
        this.dradaVoConfigAngle = dradaVoConfigAngle;
        this.dradaVoConfigTime = dradaVoConfigTime;
    }

    public ManDownConfig(int dradaVoConfigAngle, long dradaVoConfigTime) {
        this((float) dradaVoConfigAngle, dradaVoConfigTime);
    }
}
