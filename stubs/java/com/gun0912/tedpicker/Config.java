package com.gun0912.tedpicker;

/**
 * Stand-in for the tedpicker library (not served by any registry): how many images the picker
 * asks for.
 */
public class Config {

    private int selectionMin = 1;
    private int selectionLimit = Integer.MAX_VALUE;

    public void setSelectionMin(int selectionMin) {
        this.selectionMin = selectionMin;
    }

    public void setSelectionLimit(int selectionLimit) {
        this.selectionLimit = selectionLimit;
    }

    public int getSelectionMin() {
        return selectionMin;
    }

    public int getSelectionLimit() {
        return selectionLimit;
    }
}
