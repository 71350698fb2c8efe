package com.galdavia.lms.assessments.utils;

/** Result of saving one question of a quiz: its evaluation state and whether the student answered it. */
public class MultipartData {
    private final int evalvated;
    private final boolean attempted;

    public MultipartData(int evalvated, boolean attempted) {
        this.evalvated = evalvated;
        this.attempted = attempted;
    }

    public int getEvalvated() {
        return evalvated;
    }

    public boolean getAttempted() {
        return attempted;
    }
}
