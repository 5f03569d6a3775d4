package com.velveza.goalplus;

/**
 * Help page opened from the help button of CreateGoal: what a goal is and how to write one.
 */
public class HelpInfoGoal extends Help_Activity {

    @Override
    protected int page() {
        return R.layout.helpinfo_goal;
    }
}
