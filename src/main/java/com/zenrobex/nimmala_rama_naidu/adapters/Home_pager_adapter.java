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

    private final Over_View lf1;
    Manifesto lf2;
    Vision lf3;

    public Home_pager_adapter(FragmentManager fm) {
        super(fm);
        lf1 = Over_View.newInstance("1", new JSONObject());
        lf2= Manifesto.newInstance("2", new JSONObject());
        lf3 = Vision.newInstance("3", new JSONObject());

    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return lf1;
            case 1:
                return lf2;

        }

        return lf3;

    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return 3;
    }

}
