/*
 * Hosts a search box above two tabs, each a SocialCircleContainerFragment: the first lists shops
 * and the second services. The pager adapter builds each page once and caches it, and the tabs are
 * bound to that pager. Pressing the keyboard's search action passes the box's text to whichever
 * page is showing through OnSearchListner, so each tab searches on its own.
 */
package com.synebex.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_social_circle_layout)
public class SocialCircleFragment extends BaseFragment implements TextView.OnEditorActionListener {
    @ViewInject(R.id.etsearch)
    EditText etsearch;
    @ViewInject(R.id.tab)
    TabLayout tab;
    @ViewInject(R.id.view_pager)
    ViewPager view_pager;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Labels the keyboard action and routes its actions to onEditorAction, which reacts only
        // to IME_ACTION_SEARCH.
        etsearch.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH);
        etsearch.setOnEditorActionListener(SocialCircleFragment.this);
        view_pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            // Caches pages so that repeated getItem calls return the same instance.
            SparseArray<Fragment> fragments = new SparseArray<>();

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = fragments.get(position);

                if (fragment == null) {
                    // Position 1 is the service page and any other position, in practice 0, is the
                    // shop page; getPageTitle follows the same order.
                    switch (position) {
                        case 1:
                            fragment = SocialCircleContainerFragment.newInstance(SocialCircleContainerFragment.TAG_SERVICE);
                            break;
                        default:
                            fragment = SocialCircleContainerFragment.newInstance(SocialCircleContainerFragment.TAG_SHOP);
                            break;
                    }
                    fragments.put(position, fragment);
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // Fixed at two pages, so positions are only 0 and 1.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                String title;
                switch (position) {
                    case 1:
                        title = "周边服务";
                        break;
                    default:
                        title = "附近商家";
                        break;

                }
                return title;
            }
        });

        // Builds one tab per page from getPageTitle and keeps tab and pager selection in step; the
        // first tab starts selected.
        tab.setupWithViewPager(view_pager);
        tab.getTabAt(0).select();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the ViewInject fields, which onViewCreated uses straight after.
        x.view().inject(this, view);
        return view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) (view_pager.getAdapter());
                // Goes through instantiateItem, which hands back the page the pager holds for that position.
                Fragment item = (Fragment) adapter.instantiateItem(view_pager, view_pager.getCurrentItem());
                // An empty box sends an empty string, which the page treats as no keyword.
                if (item instanceof OnSearchListner) {

                    ((OnSearchListner) item).onSearch(v.getText().toString());

                }
                // Returning true consumes the search action; any other action returns false and
                // keeps its default handling.
                result = true;
                break;
        }


        return result;
    }

    /**
     * Implemented by the pages; onSearch receives the untrimmed text of the search box.
     */
    public interface OnSearchListner {
        public void onSearch(String content);
    }
}
