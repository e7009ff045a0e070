/*
 * Supplies a ViewPager with three fragments, Over_View, Manifesto and Vision, each built from a
 * fixed string and the JSONObject at the same index of the list passed in.
 * FragmentStatePagerAdapter calls getItem only when a page has to be created, for positions 0 up
 * to getCount minus one.
 */
package com.zenrobex.nimmala_rama_naidu.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.zenrobex.nimmala_rama_naidu.fragments.Manifesto;
import com.zenrobex.nimmala_rama_naidu.fragments.Over_View;
import com.zenrobex.nimmala_rama_naidu.fragments.Vision;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyConst_adapter extends FragmentStatePagerAdapter {
    String furl = "";
    /**
     * Must hold at least three objects, because getItem reads indexes 0, 1 and 2 and otherwise
     * throws IndexOutOfBoundsException.
     */
    private final ArrayList<JSONObject> jo;

    public MyConst_adapter(FragmentManager fm, ArrayList<JSONObject> jo) {
        super(fm);
        this.jo=jo;
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return  Over_View.newInstance("1",jo.get(0));
            case 1:
                return  Manifesto.newInstance("2",jo.get(1));
            // Any position past 1 goes to Vision; with getCount at 3, that means only position 2.
            case 2:
            default:
                return  Vision.newInstance("3",jo.get(2));
        }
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
