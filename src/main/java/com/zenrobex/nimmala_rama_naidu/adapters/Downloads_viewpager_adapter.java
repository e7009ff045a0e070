/*
 * Supplies a ViewPager with two pages: an Audio fragment at position 0 and an Others fragment at
 * position 1, both built from the same dwnlds_data list given to the constructor. Each getItem
 * call creates a new fragment instance.
 */
package com.zenrobex.nimmala_rama_naidu.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zenrobex.nimmala_rama_naidu.fragments.Audio;
import com.zenrobex.nimmala_rama_naidu.fragments.Others;
import com.zenrobex.nimmala_rama_naidu.utils.dwnlds_data;

import java.util.ArrayList;

public class Downloads_viewpager_adapter extends FragmentStatePagerAdapter {
    private final ArrayList<dwnlds_data>  ddata;

    public Downloads_viewpager_adapter(FragmentManager fm, ArrayList<dwnlds_data> ddata) {
        super(fm);
        this.ddata=ddata;

    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return Audio.newInstance("Audio, intance", ddata);
            case 1:
                return Others.newInstance("Others, intance", ddata);


        }
        // Any position other than 0 or 1 falls back to an Audio page, though getCount keeps
        // positions to 0 and 1.
        return Audio.newInstance("Audio, intance", ddata);

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        // Must match the number of cases handled in getItem.
        return 2;
    }


}
