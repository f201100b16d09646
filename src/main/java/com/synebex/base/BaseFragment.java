/*
 * Base fragment whose view is built by xUtils view injection instead of manual inflation.
 */
package com.synebex.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

public class BaseFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the layout declared in the subclass's annotation, binds its annotated
        // fields and returns the root view.
        return x.view().inject(this, inflater, container);
    }
}
