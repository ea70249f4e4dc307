/*
 * Builds the info pager's two pages: position 0 gets a new FirstFragment and any other position a
 * new SecondFragment, and the fixed count of 2 means only positions 0 and 1 are asked for.
 */
package com.misavan.sportmediapoc.info;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two pages of the info pager under the video.
 */
public class InfoPagerAdapter extends FragmentPagerAdapter {

    public InfoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new FirstFragment();
        }
        return new SecondFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
