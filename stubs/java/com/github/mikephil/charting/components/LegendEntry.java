package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's LegendEntry: one legend row, a colour square and its label.
 */
public class LegendEntry {

    public String label;
    public int formColor;
}
