/*
 * One news or update item with an int id, an int sticky-post value, and link, title, date, type,
 * path and main title strings, each behind a getter and setter.
 */
package com.velveza.goalplus.Models;

public class NewsAndUpdatesModel {
    /**
     * nuStickyPost is an int rather than a boolean, so callers decide which values count as
     * sticky; when unset it is 0.
     */
    int nuId, nuStickyPost;
    /**
     * All text fields, including nuDate, are unparsed strings and start as null.
     */
    String nuLink, nuTitle, nuDate, nuType, nuPath,mainTitle;

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public int getNuId() {
        return nuId;
    }

    public void setNuId(int nuId) {
        this.nuId = nuId;
    }

    public String getNuLink() {
        return nuLink;
    }

    public void setNuLink(String nuLink) {
        this.nuLink = nuLink;
    }

    public String getNuTitle() {
        return nuTitle;
    }

    public void setNuTitle(String nuTitle) {
        this.nuTitle = nuTitle;
    }

    public String getNuDate() {
        return nuDate;
    }

    public void setNuDate(String nuDate) {
        this.nuDate = nuDate;
    }

    public String getNuType() {
        return nuType;
    }

    public void setNuType(String nuType) {
        this.nuType = nuType;
    }

    public String getNuPath() {
        return nuPath;
    }

    public void setNuPath(String nuPath) {
        this.nuPath = nuPath;
    }

    public int getNuStickyPost() {
        return nuStickyPost;
    }

    public void setNuStickyPost(int nuStickyPost) {
        this.nuStickyPost = nuStickyPost;
    }
}
