/*
 * Inflates the row_menu layout in an adapter-style getView and reuses convertView when one is
 * passed in; neither position nor the parent argument is used.
 */
package com.velveza.goalplus.MyViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velveza.goalplus.R;

public class AboutCustomView extends View {
    public AboutCustomView(Context context) {
        super(context);
    }

    public View getView(int position, View convertView, ViewGroup arg2) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_menu, null);
        }

        return convertView;
    }
}
