package com.velveza.goalplus;

/**
 * Help page opened from the help button of MainGoal: what an action step is and how to write one.
 */
public class HelpInfoActionStep extends Help_Activity {

    @Override
    protected int page() {
        return R.layout.helpinfo_actionstep;
    }
}
