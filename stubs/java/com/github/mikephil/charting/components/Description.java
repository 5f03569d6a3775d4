package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Description: a text the chart draws in its bottom right corner,
 * lifted by the y offset (dp).
 */
public class Description {

    private String text = "Description Label";
    private float yOffset = 5f;

    public void setText(String text) {
        this.text = text;
    }

    public void setYOffset(float yOffsetDp) {
        yOffset = yOffsetDp;
    }

    public String getText() {
        return text;
    }

    public float getYOffset() {
        return yOffset;
    }
}
