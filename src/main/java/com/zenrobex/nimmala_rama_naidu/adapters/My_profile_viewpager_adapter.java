/*
 * Gives a ViewPager a single About page built from the label About and the JSONObject passed in.
 */
package com.zenrobex.nimmala_rama_naidu.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zenrobex.nimmala_rama_naidu.fragments.About;

import org.json.JSONObject;

public class My_profile_viewpager_adapter extends FragmentStatePagerAdapter {
    JSONObject jo;

    public My_profile_viewpager_adapter(FragmentManager fm, JSONObject jo) {
        super(fm);
        this.jo=jo;
    }

    @Override
    public Fragment getItem(int i) {
        // The position is ignored; with getCount at 1, only position 0 is ever requested.
        return  About.newInstance("About",jo);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return 1;
    }
}
