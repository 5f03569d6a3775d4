package com.velveza.goalplus;

/**
 * Help page opened from the help button of CreateObjective: what an objective is and how to write one.
 */
public class HelpInfoObjective extends Help_Activity {

    @Override
    protected int page() {
        return R.layout.helpinfo_objective;
    }
}
