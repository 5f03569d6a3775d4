/*
 * One recommendation item with two int ids and link, path, type and description strings, read and
 * written through plain accessors with no checks.
 */
package com.velveza.goalplus.Models;

public class RecommendationsModel {
    /**
     * adsImageId is an int kept apart from the string adsPath; nothing here chooses between them.
     */
    int adsId, adsImageId;
    /**
     * recType is a free string, and any value is stored as given.
     */
    String adsLink, adsPath, recType, adsDescription;

    public String getAdsPath() {
        return adsPath;
    }

    public void setAdsPath(String adsPath) {
        this.adsPath = adsPath;
    }

    public String getAdsDescription() {
        return adsDescription;
    }

    public void setAdsDescription(String adsDescription) {
        this.adsDescription = adsDescription;
    }

    public String getRecType() {
        return recType;
    }

    public void setRecType(String recType) {
        this.recType = recType;
    }

    public int getAdsId() {
        return adsId;
    }

    public void setAdsId(int adsId) {
        this.adsId = adsId;
    }

    public String getAdsLink() {
        return adsLink;
    }

    public void setAdsLink(String adsLink) {
        this.adsLink = adsLink;
    }

    public int getAdsImageId() {
        return adsImageId;
    }

    public void setAdsImageId(int adsImageId) {
        this.adsImageId = adsImageId;
    }
}
