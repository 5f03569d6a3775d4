package com.velveza.goalplus.Classes;

/**
 * One row of the drawer menu; its type is one of MenuAdapter's row constants (COVERPROFILE to
 * ACCNTSTTNGS) and picks the row's layout.
 */
public class ListViewItem {
    private int type;

    public ListViewItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
