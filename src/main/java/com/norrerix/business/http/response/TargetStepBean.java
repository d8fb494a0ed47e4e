/*
 * targetSteps is kept as a String, so callers must parse it before using it as a number.
 */
package com.norrerix.business.http.response;

public class TargetStepBean {
    private String targetSteps;

    public String getTargetSteps() {
        return targetSteps;
    }

    public void setTargetSteps(String targetSteps) {
        this.targetSteps = targetSteps;
    }
}
