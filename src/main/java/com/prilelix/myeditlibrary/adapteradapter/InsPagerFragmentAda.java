/*
 * A FragmentPagerAdapter over a replaceable list: setList swaps the list and calls
 * notifyDataSetChanged, and getItem and getCount read whichever list is current.
 */
package com.prilelix.myeditlibrary.adapteradapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over the fragments handed to setList, one page each, in list order.
 */
public class InsPagerFragmentAda extends FragmentPagerAdapter {
    /**
     * Starts empty, so the pager shows no pages until setList; the list given there is held as is,
     * not copied.
     */
    private List<Fragment> list = new ArrayList<>();

    public InsPagerFragmentAda(FragmentManager fm) {
        super(fm);
    }

    public void setList(List<Fragment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
