/*
 * Supplies spinner rows from a string array, using the spinner_row layout for both the closed
 * spinner and its drop-down list.
 */
package com.velveza.goalplus.MyAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velveza.goalplus.R;

public class CountryAdapter extends ArrayAdapter<String> {

	Context context;
	String[] objects;
	

	public CountryAdapter(Context context, String[] objects) {
		super(context, R.layout.spinner_row, objects);
		this.context = context;
		this.objects = objects;
	}
	
	@Override
	public View getDropDownView(int position, View convertView,ViewGroup parent)
	{
		// A recycled convertView is reused as is. Only when none is supplied is a new row
		// inflated, without a parent, before its label is set from objects[position].
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.spinner_row, null);
		}

		TextView name = (TextView) convertView.findViewById(R.id.txtSpinner);
		name.setText(objects[position]);

		return convertView;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	// Builds the row the same way as getDropDownView, so the selected item and the list entries
	// look alike.
	if (convertView == null) {
	    LayoutInflater inflater = (LayoutInflater) context
		    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    convertView = inflater.inflate(R.layout.spinner_row, null);
	}

	TextView name = (TextView) convertView.findViewById(R.id.txtSpinner);
	name.setText(objects[position]);

	return convertView;
    }

}
