package com.norvivex.flex.valviro.mvp.tests.beans;

/**
 * Outcome of one self-check step. Error code -1 is a pass; any other code names the failure (see
 * SensorCheckFragment.showResult). A result in progress carries the progress so far instead.
 */
public class TestResult {
    private final SensorCheckStep step;
    private final boolean inProgress;
    private final int errorCode;
    private final int progress;
    private final String hint;

    public TestResult(SensorCheckStep step, boolean inProgress, int errorCode, int progress, String hint) {
        this.step = step;
        this.inProgress = inProgress;
        this.errorCode = errorCode;
        this.progress = progress;
        this.hint = hint;
    }

    /** A step that has just started, showing the hint. */
    public TestResult(SensorCheckStep step, String hint) {
        this(step, true, 0, 0, hint);
    }

    /** A finished step with the given code and no hint of its own. */
    public TestResult(SensorCheckStep step, int errorCode) {
        this(step, false, errorCode, 0, "");
    }

    /** A finished step with the given code and hint. */
    public TestResult(SensorCheckStep step, int errorCode, String hint) {
        this(step, false, errorCode, 0, hint);
    }

    public SensorCheckStep getStep() {
        return step;
    }

    public boolean getInProgress() {
        return inProgress;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getProgress() {
        return progress;
    }

    public String getHint() {
        return hint;
    }

    @Override
    public String toString() {
        return "TestResult(step=" + step + ", inProgress=" + inProgress + ", errorCode=" + errorCode
                + ", progress=" + progress + ", hint=" + hint + ")";
    }
}
