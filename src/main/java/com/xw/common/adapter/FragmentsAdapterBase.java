/*
 * Holds a fixed array of fragments together with the fragment manager and context that subclasses
 * need; subclasses report how many tabs there are and build the TabItemView for each position,
 * while the fragments and manager are handed back through getters.
 */
package com.xw.common.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.xw.common.widget.TabItemView;

public abstract class FragmentsAdapterBase {
    
    public FragmentsAdapterBase(Context context, Fragment[] fragments, FragmentManager fm) {
        this.context = context;
        this.fragments = fragments;
        this.fragmentManager = fm;
    }
    
    protected Context context;
    private Fragment[] fragments;
    private FragmentManager fragmentManager;
    
    public abstract int getItemCount();
    
    public Fragment[] getFragments2() {
        return this.fragments;
    }
    
    public FragmentManager getFragmentManager() {
        return this.fragmentManager;
    }
    
    public abstract TabItemView createView(int position);

}
