/*
 * Keeps a list of fragments for one container and shows one at a time by hiding the rest, so
 * hidden tabs stay added and keep their state. A fragment is added to the container the first time
 * it is shown.
 */
package com.synebex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * 在一个容器里切换显示几个 Fragment，开始显示第一个
 */
public class FragmentTabAdapter {
    private final FragmentActivity activity;
    private final List<Fragment> fragments;
    private final int containerId;

    public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId) {
        this.activity = activity;
        this.fragments = fragments;
        this.containerId = containerId;
        // After a restart the manager brings back the tabs it had; these new ones take their place.
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        for (Fragment old : activity.getSupportFragmentManager().getFragments()) {
            if (old.getId() == containerId) {
                ft.remove(old);
            }
        }
        // This is committed before the first switchTable, so the removal runs ahead of the add.
        ft.commit();
        switchTable(0);
    }

    /**
     * An index beyond the list hides every added tab and shows none. After the constructor has
     * shown tab 0, switchTable(2) hides 0 and adds and shows 2, while tab 1 is untouched because
     * it was never added.
     */
    public void switchTable(int index) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (!fragment.isAdded()) {
                    ft.add(containerId, fragment);
                }
                ft.show(fragment);
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        ft.commit();
    }
}
