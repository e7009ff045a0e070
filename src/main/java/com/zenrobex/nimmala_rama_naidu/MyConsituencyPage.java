/*
 * Full-screen host activity that places one page fragment in R.id.fragmentContainer as a
 * back-stack entry and finishes as soon as the back stack is empty. Subclasses choose the page by
 * overriding page(). Whether the system back button or the fragment itself pops the last entry,
 * the activity ends.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.zenrobex.nimmala_rama_naidu.fragments.MyConsituencyPageFragment;

/**
 * Hosts MyConsituencyPageFragment (or a subclass's page); the fragment's back arrow pops it and the
 * screen closes with it.
 */
public class MyConsituencyPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the window rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_consituency_page);
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The count reaches zero only after the single page entry added below is popped.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    finish();
                }
            }
        });
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // fragment and its back stack on its own, so adding again would stack a duplicate page.
        // addToBackStack is what lets the listener above see the count fall to zero.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, page()).addToBackStack(null).commit();
        }
    }

    protected Fragment page() {
        return new MyConsituencyPageFragment();
    }
}
