/*
 * Intro slide fragment that only inflates its layout. The root view is kept in a field and
 * returned for the fragment to host.
 */
package com.garlevio.alkhateeb.alwayson;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SlideFiveFragment extends Fragment {

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.slide_five, container, false);
        return view;
    }


}
