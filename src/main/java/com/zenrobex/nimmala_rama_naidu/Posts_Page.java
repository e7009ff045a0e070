/*
 * Full-screen screen with a back arrow that finishes it. HomeFragment is added without a
 * back-stack entry, so both the arrow and system back close the activity directly instead of
 * popping the fragment.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenrobex.nimmala_rama_naidu.fragments.HomeFragment;

/**
 * The leader's posts: HomeFragment in R.id.fragmentContainer, where it also adds the leader profile.
 */
public class Posts_Page extends AppCompatActivity {

    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_posts_page);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Skipped after recreation, because the fragment manager restores HomeFragment itself and
        // adding it again would layer a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, new HomeFragment()).commit();
        }
    }
}
