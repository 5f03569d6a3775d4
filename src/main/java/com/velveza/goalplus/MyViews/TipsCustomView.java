/*
 * A fragment whose whole view is the tips_layout resource, inflated without attaching it to
 * container so that the fragment manager can add it.
 */
package com.velveza.goalplus.MyViews;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velveza.goalplus.R;

public class TipsCustomView extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tips_layout, container, false);

        return v;
    }
}
