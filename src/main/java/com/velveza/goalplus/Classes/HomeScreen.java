/*
 * Keeps the home screen's cross-screen state in one process-wide instance that is created on first
 * use. That state includes the tab code to reopen, flags for logout and for refreshing today's
 * goals, and the performance meter views that other screens write into. The notification badge
 * count is a static field, read and set without getInstance. A stored Context or view stays until
 * it is replaced, so a reader gets the last one set, or null before any set.
 */
package com.velveza.goalplus.Classes;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * State of the home screen shared with the screens it opens: which tab to show on return
 * (whichScreenshot: "M", "X", "VB", "PVG", "AFF", "REC", "NU", ...), the performance meter views
 * that the goal tabs update, the badge count of new notifications and the logout flag.
 */
public class HomeScreen {
    /**
     * Created by the first getInstance call. The method is synchronized so two threads cannot each
     * create an instance.
     */
    private static HomeScreen uniqInstance;
    /**
     * Static and starting at 0, so the count needs no instance and returns to 0 only when the
     * process restarts.
     */
    private static int countBadge = 0;

    private Context context;
    private String whichScreenshot;
    private boolean successLogout;
    private boolean updateTodaysGoal;
    /**
     * Meter containers handed over by the home screen. Screens that update the daily and weekly
     * meters fetch them through the getters and get null if none was set.
     */
    private LinearLayout llPerformanceMeter, llWkPerformanceMeter;
    private TextView txtMeterPercentage, txtWkMeterPercentage, txtOverAllPrcnt, txtResult;
    /**
     * One percentage view for each weekday, Sunday through Saturday, each with its own getter and
     * setter.
     */
    private TextView txtSunPrcnt, txtMonPrcnt, txtTuePrcnt, txtWedPrcnt, txtThuPrcnt, txtFriPrcnt,
            txtSatPrcnt;

    private HomeScreen() {
    }

    public static synchronized HomeScreen getInstance() {
        if (uniqInstance == null) {
            uniqInstance = new HomeScreen();
        }
        return uniqInstance;
    }

    public static int getCountBadge() {
        return countBadge;
    }

    public static void setCountBadge(int countBadge) {
        HomeScreen.countBadge = countBadge;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getWhichScreenshot() {
        return whichScreenshot;
    }

    /**
     * Nothing checks the code here; any string, null included, is stored as given.
     */
    public void setWhichScreenshot(String whichScreenshot) {
        this.whichScreenshot = whichScreenshot;
    }

    public void setSuccessLogout(boolean successLogout) {
        this.successLogout = successLogout;
    }

    /**
     * Plain flag with no side effect; setting it does not refresh anything by itself.
     */
    public void setUpdateTodaysGoal(boolean updateTodaysGoal) {
        this.updateTodaysGoal = updateTodaysGoal;
    }

    /**
     * Returns the stored view, which may belong to a layout that has since been rebuilt.
     */
    public LinearLayout getLlPerformanceMeter() {
        return llPerformanceMeter;
    }

    public void setLlPerformanceMeter(LinearLayout llPerformanceMeter) {
        this.llPerformanceMeter = llPerformanceMeter;
    }

    public LinearLayout getLlWkPerformanceMeter() {
        return llWkPerformanceMeter;
    }

    public void setLlWkPerformanceMeter(LinearLayout llWkPerformanceMeter) {
        this.llWkPerformanceMeter = llWkPerformanceMeter;
    }

    public TextView getTxtMeterPercentage() {
        return txtMeterPercentage;
    }

    public void setTxtMeterPercentage(TextView txtMeterPercentage) {
        this.txtMeterPercentage = txtMeterPercentage;
    }

    public TextView getTxtWkMeterPercentage() {
        return txtWkMeterPercentage;
    }

    public void setTxtWkMeterPercentage(TextView txtWkMeterPercentage) {
        this.txtWkMeterPercentage = txtWkMeterPercentage;
    }

    public void setTxtOverAllPrcnt(TextView txtOverAllPrcnt) {
        this.txtOverAllPrcnt = txtOverAllPrcnt;
    }

    public TextView getTxtResult() {
        return txtResult;
    }

    public void setTxtResult(TextView txtResult) {
        this.txtResult = txtResult;
    }

    /**
     * Weekday getters return null until the home screen has passed its views in.
     */
    public TextView getTxtSunPrcnt() {
        return txtSunPrcnt;
    }

    public void setTxtSunPrcnt(TextView txtSunPrcnt) {
        this.txtSunPrcnt = txtSunPrcnt;
    }

    public TextView getTxtMonPrcnt() {
        return txtMonPrcnt;
    }

    public void setTxtMonPrcnt(TextView txtMonPrcnt) {
        this.txtMonPrcnt = txtMonPrcnt;
    }

    public TextView getTxtTuePrcnt() {
        return txtTuePrcnt;
    }

    public void setTxtTuePrcnt(TextView txtTuePrcnt) {
        this.txtTuePrcnt = txtTuePrcnt;
    }

    public TextView getTxtWedPrcnt() {
        return txtWedPrcnt;
    }

    public void setTxtWedPrcnt(TextView txtWedPrcnt) {
        this.txtWedPrcnt = txtWedPrcnt;
    }

    public TextView getTxtThuPrcnt() {
        return txtThuPrcnt;
    }

    public void setTxtThuPrcnt(TextView txtThuPrcnt) {
        this.txtThuPrcnt = txtThuPrcnt;
    }

    public TextView getTxtFriPrcnt() {
        return txtFriPrcnt;
    }

    public void setTxtFriPrcnt(TextView txtFriPrcnt) {
        this.txtFriPrcnt = txtFriPrcnt;
    }

    public TextView getTxtSatPrcnt() {
        return txtSatPrcnt;
    }

    public void setTxtSatPrcnt(TextView txtSatPrcnt) {
        this.txtSatPrcnt = txtSatPrcnt;
    }
}
