/*
 * Shows a fixed layout and nothing else: onCreateView inflates fragment_friend_request, passing
 * false so the fragment manager rather than the inflater attaches it to the container.
 */
package com.velveza.goalplus.CommunityActivities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velveza.goalplus.R;

public class FragmentFriendRequest extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_friend_request, container, false);
    }
}
