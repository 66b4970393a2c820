package com.wh.view;

import android.support.v4.app.Fragment;

/**
 * Fragment for a ViewPager page. onFragmentVisibleChange is called when the page becomes
 * visible or hidden to the user, once its view exists.
 */
public abstract class ViewPagerFragment extends Fragment {

    private boolean isFragmentVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null && isVisibleToUser != isFragmentVisible) {
            isFragmentVisible = isVisibleToUser;
            onFragmentVisibleChange(isVisibleToUser);
        }
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
