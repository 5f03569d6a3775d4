/*
 * Serializable vision board entry holding text fields, an image file name and path, an
 * affirmation, and three longs for saved-online state, id and order. Because it is Serializable,
 * it can be written or passed as a whole object as long as every field stays serializable; all
 * current fields are Strings or longs. There are two accessor pairs for visionSavedOnline and two
 * for visionDateEnded. Each pair differs only in capitalisation and works on the same field, so
 * either spelling sees changes made through the other.
 */
package com.velveza.goalplus.Models;

import java.io.Serializable;

public class MyVisionBoardModel implements Serializable {
    /**
     * The image file name and the file path are separate fields, and nothing here keeps them
     * consistent with each other.
     */
    String visionTitle, visionDescription, visionDate, visionDateEnded, visionImageFileName, visionImageFilePath;
    String visionAffirmation, visionFileName;
    /**
     * visionOrder is a plain long that callers set; nothing here renumbers other entries. All
     * three longs read 0 until they are set.
     */
    long visionSavedOnline, visionId, visionOrder;

    public long getVisionId() {
        return visionId;
    }

    public void setVisionId(long visionId) {
        this.visionId = visionId;
    }

    public String getVisionDateEnded() {
        return visionDateEnded;
    }

    public void setVisionDateEnded(String visionDateEnded) {
        this.visionDateEnded = visionDateEnded;
    }

    public String getVisionFileName() {
        return visionFileName;
    }

    public void setVisionFileName(String visionFileName) {
        this.visionFileName = visionFileName;
    }

    /**
     * Reads the same field as getVisionSavedOnline below.
     */
    public long getvisionSavedOnline() {
        return visionSavedOnline;
    }

    public void setvisionSavedOnline(long visionSavedOnline) {
        this.visionSavedOnline = visionSavedOnline;
    }

    public String getVisionAffirmation() {
        return visionAffirmation;
    }

    public void setVisionAffirmation(String visionAffirmation) {
        this.visionAffirmation = visionAffirmation;
    }

    public String getVisionImageFilePath() {
        return visionImageFilePath;
    }

    public void setVisionImageFilePath(String visionImageFilePath) {
        this.visionImageFilePath = visionImageFilePath;
    }

    public long getVisionSavedOnline() {
        return visionSavedOnline;
    }

    public void setVisionSavedOnline(long visionSavedOnline) {
        this.visionSavedOnline = visionSavedOnline;
    }

    public String getVisionTitle() {
        return visionTitle;
    }

    public void setVisionTitle(String visionTitle) {
        this.visionTitle = visionTitle;
    }

    public String getVisionDescription() {
        return visionDescription;
    }

    public void setVisionDescription(String visionDescription) {
        this.visionDescription = visionDescription;
    }

    public String getVisionDate() {
        return visionDate;
    }

    public void setVisionDate(String visionDate) {
        this.visionDate = visionDate;
    }

    /**
     * Reads the same field as getVisionDateEnded above.
     */
    public String getvisionDateEnded() {
        return visionDateEnded;
    }

    public void setvisionDateEnded(String visionDateEnded) {
        this.visionDateEnded = visionDateEnded;
    }

    public String getVisionImageFileName() {
        return visionImageFileName;
    }

    public void setVisionImageFileName(String visionImageFileName) {
        this.visionImageFileName = visionImageFileName;
    }

    public long getVisionOrder() {
        return visionOrder;
    }

    public void setVisionOrder(long visionOrder) {
        this.visionOrder = visionOrder;
    }
}
