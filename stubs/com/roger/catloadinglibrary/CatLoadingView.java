// Stand-in for the unserved CatLoadingView library: a dialog fragment showing a spinning progress wheel.
package com.roger.catloadinglibrary;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class CatLoadingView extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ProgressBar spinner = new ProgressBar(getActivity());
        spinner.setIndeterminate(true);
        spinner.setPadding(48, 48, 48, 48);
        return spinner;
    }
}
