/*
 * Serves three fragments to a ViewPager: Over_View, Manifesto and Vision. Each one is created once
 * in the constructor with a position string and an empty JSONObject, and getItem returns those
 * same instances every time rather than building new ones.
 */
package com.zenrobex.nimmala_rama_naidu.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zenrobex.nimmala_rama_naidu.fragments.Manifesto;
import com.zenrobex.nimmala_rama_naidu.fragments.Over_View;
import com.zenrobex.nimmala_rama_naidu.fragments.Vision;

import org.json.JSONObject;

public class Home_pager_adapter extends FragmentStatePagerAdapter {

    private final Over_View overView;
    Manifesto manifesto;
    Vision vision;

    public Home_pager_adapter(FragmentManager fm) {
        super(fm);
        overView = Over_View.newInstance("1", new JSONObject());
        manifesto= Manifesto.newInstance("2", new JSONObject());
        vision = Vision.newInstance("3", new JSONObject());

    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return overView;
            case 1:
                return manifesto;

        }

        // Any position other than 0 or 1 returns vision; because getCount is 3, only position 2
        // normally reaches this line.
        return vision;

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        // Must match the three pages that getItem can return.
        return 3;
    }

}
