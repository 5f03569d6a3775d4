package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's PieData: the one data set a pie chart draws, and its total.
 */
public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public float getYValueSum() {
        float sum = 0f;
        for (PieEntry e : dataSet.getEntries()) {
            sum += Math.abs(e.getValue());
        }
        return sum;
    }
}
