/*
 * Bundles references to one row's widgets, a text view, a completion checkbox, two layouts, three
 * buttons and seven weekday image views, as public fields with no behaviour of their own.
 */
package com.velveza.goalplus.Classes;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {
    public TextView text;
    public CheckBox cbxCompleted;
    public LinearLayout ll2;
    public LinearLayout llUser;
    public Button btnAdd;
    public Button btnUnFriend;
    public Button btnDel;
    public ImageView imgVwFri, imgVwSat, imgVwSun;
    public ImageView imgVwMon, imgVwTue, imgVwWed;
    public ImageView imgVwThu;

}
