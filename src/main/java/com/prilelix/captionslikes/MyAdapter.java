/*
 * Builds the library's fragment pager adapter in one step: the constructor hands the given
 * fragments to setList, which makes them the pages and refreshes the pager.
 */
package com.prilelix.captionslikes;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prilelix.myeditlibrary.adapteradapter.InsPagerFragmentAda;

import java.util.List;

/** MainActivity's pages, one fragment each: the library's pager adapter over a given list. */
public class MyAdapter extends InsPagerFragmentAda {

    public MyAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        setList(fragments);
    }
}
