package com.fendavik.makeover.makeupassistant.data;

/**
 * Inputs of the next analysis: the picture files the assistant camera took, the facial (front)
 * picture first and the skin (back) picture second.
 */
public class AnalysisParams {

    private static final AnalysisParams INSTANCE = new AnalysisParams();

    private volatile String firstInput;

    private volatile String secondInput;

    private AnalysisParams() {
    }

    public static AnalysisParams getInstance() {
        return INSTANCE;
    }

    public String getFirstInput() {
        return firstInput;
    }

    public String getSecondInput() {
        return secondInput;
    }

    public void setInputs(String firstInput, String secondInput) {
        this.firstInput = firstInput;
        this.secondInput = secondInput;
    }
}
