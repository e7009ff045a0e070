package com.zenrobex.nimmala_rama_naidu;

import android.support.v4.app.Fragment;

import com.zenrobex.nimmala_rama_naidu.fragments.My_profile_pageFragment;

/**
 * Hosts My_profile_pageFragment; its back arrow pops it and the screen closes with it.
 */
public class My_profile_page extends MyConsituencyPage {

    @Override
    protected Fragment page() {
        // Only the hosted page differs from MyConsituencyPage.
        return new My_profile_pageFragment();
    }
}
