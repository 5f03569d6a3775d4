package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's Legend: the entries the chart lists under itself (a colour square
 * and a label each, left to right), with text size and spacing in dp. Only the position the app
 * uses exists.
 */
public class Legend {

    public enum LegendPosition {
        BELOW_CHART_LEFT
    }

    private boolean enabled = true;
    private final List<LegendEntry> entries = new ArrayList<>();
    private float textSize = 10f;
    private float xEntrySpace = 6f;
    private float yEntrySpace = 0f;
    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCustom(List<LegendEntry> entries) {
        this.entries.clear();
        this.entries.addAll(entries);
    }

    public void setTextSize(float sizeDp) {
        textSize = sizeDp;
    }

    public void setXEntrySpace(float spaceDp) {
        xEntrySpace = spaceDp;
    }

    public void setYEntrySpace(float spaceDp) {
        yEntrySpace = spaceDp;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<LegendEntry> getEntries() {
        return entries;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    public LegendPosition getPosition() {
        return position;
    }
}
