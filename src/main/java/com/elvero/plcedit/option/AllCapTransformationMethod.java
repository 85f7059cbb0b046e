package com.elvero.plcedit.option;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows a field's text upper-cased when allCaps is true; the text itself is left as typed.
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {

    private final char[] lower = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private final char[] upper = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private final boolean allCaps;

    public AllCapTransformationMethod(boolean allCaps) {
        this.allCaps = allCaps;
    }

    @Override
    protected char[] getOriginal() {
        return lower;
    }

    @Override
    protected char[] getReplacement() {
        return allCaps ? upper : lower;
    }
}
