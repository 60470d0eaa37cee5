/*
 * Intro slide that inflates its layout and wires the install button to a click listener built with
 * this fragment.
 */
package com.garlevio.alkhateeb.alwayson;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class SlideKeylightFragment extends Fragment {

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        view = inflater.inflate(R.layout.slide_keylight, container, false);

        //install keylight
        Button install = (Button) view.findViewById(R.id.install);

        install.setOnClickListener(new InstallClickListener(this));
        return view;
    }
}
