/*
 * Shows downloadable items in two tabs, Audio and Other, with a search box that filters the list
 * of the tab in view. onCreate sends a request carrying the personality id when
 * isConnectingToInternet reports a connection. It then sets up the tabs, the search box and the
 * tab title styling. getDwnlds handles the reply: it turns each entry into a dwnlds_data, collects
 * them in post_page_data and only then attaches the pager adapter. Until a good reply arrives, the
 * ViewPager has no adapter.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrobex.nimmala_rama_naidu.adapters.Downloads_viewpager_adapter;
import com.zenrobex.nimmala_rama_naidu.fragments.Audio;
import com.zenrobex.nimmala_rama_naidu.fragments.Others;
import com.zenrobex.nimmala_rama_naidu.task.CustomAsync;
import com.zenrobex.nimmala_rama_naidu.task.OnAsyncCompleteRequest;
import com.zenrobex.nimmala_rama_naidu.utils.CD;
import com.zenrobex.nimmala_rama_naidu.utils.UItem;
import com.zenrobex.nimmala_rama_naidu.utils.dwnlds_data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class Downloads_page extends AppCompatActivity {

    TabLayout tabLayout_downloads;
    ViewPager viewPager_downloads;
    Downloads_viewpager_adapter downloads_pager_adapter;
    /**
     * Tab titles. Their order fixes the positions that the search filter tests: 0 is Audio and any
     * other position is Other.
     */
    String[] header = {"Audio", "Other"};
    /**
     * Filled by getDwnlds from the server reply and handed to the pager adapter. Nothing here
     * clears it, so each reply appends to it.
     */
    ArrayList<dwnlds_data> post_page_data;
    ImageView back;
    CheckBox search;
    EditText search_box;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window settings come before setContentView, because requesting a window feature
        // after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_downloads_page);
        // Created before the request is sent, so the reply handler always has a list to add to.
        post_page_data = new ArrayList<>();
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Without a connection only a toast is shown and no request is made, so the pager stays
        // without an adapter.
        if (new CD(this).isConnectingToInternet()) {
            try {
                // The endpoint is the app's base URL string followed by the path held in
                // UItem.get_dwnlds.
                String ps_url = getString(R.string.app_url) + UItem.get_dwnlds;
                JSONObject obj = new JSONObject();
                obj.put("personality_id", getString(R.string.pid));
                Log.e("login", ps_url + "\n" + obj);
                // The results are handled in the callback that getDwnlds passes to CustomAsync,
                // not here. That callback is also what attaches the pager adapter.
                getDwnlds(obj, ps_url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Internet Not Found", Toast.LENGTH_LONG).show();
        }
        tabLayout_downloads = (TabLayout) findViewById(R.id.downloads_tab_layout);
        viewPager_downloads = (ViewPager) findViewById(R.id.downloads_ViewPager);
        search = (CheckBox) findViewById(R.id.search);
        search_box = (EditText) findViewById(R.id.search_box);
        search.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // When checked, the box is shown and a watcher is attached. When unchecked, the
                // box is only hidden, and the text and any filter already applied are left as they
                // are.
                if (b) {
                    search_box.setVisibility(View.VISIBLE);
                    search_box.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // The query is lower-cased with the default locale before filtering,
                            // so typing "Song" filters with "song".
                            String text = search_box.getText().toString().toLowerCase(Locale.getDefault());
                            // Only the list on the selected tab is filtered. Each fragment exposes
                            // its adapter as a static field; when that field is null, the text is
                            // simply not applied.
                            if (tabLayout_downloads.getSelectedTabPosition() == 0) {
                                if (Audio.adapter != null)
                                    Audio.adapter.filter(text);
                            } else {
                                if (Others.adapter != null)
                                    Others.adapter.filter(text);
                            }
                        }
                    });
                } else
                    search_box.setVisibility(View.GONE);


            }
        });
        // Tabs are added in header order, so position 0 is Audio and position 1 is Other.
        for (int i = 0; i < header.length; i++)
            tabLayout_downloads.addTab(tabLayout_downloads.newTab().setText(header[i]));
        // Swiping the pager moves the tab selection; the tab listener below handles the other
        // direction.
        viewPager_downloads.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout_downloads));

        // The first child of the TabLayout is taken as the strip holding one view per tab, and
        // child 1 of each tab view as its title TextView. The first tab starts selected, so its
        // title is bolded here by hand.
        ViewGroup tabStrip = ((ViewGroup) tabLayout_downloads.getChildAt(0));
        TextView tv = (TextView) ((LinearLayout) tabStrip.getChildAt(0)).getChildAt(1);
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);

        tabLayout_downloads.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab pages the ViewPager to the same position and bolds that tab's
                // title.
                viewPager_downloads.setCurrentItem(tab.getPosition());
                ViewGroup tabStrip = ((ViewGroup) tabLayout_downloads.getChildAt(0));
                TextView tv = (TextView) ((LinearLayout) tabStrip.getChildAt(tab.getPosition())).getChildAt(1);
                tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ViewGroup tabStrip = ((ViewGroup) tabLayout_downloads.getChildAt(0));
                TextView tv = (TextView) ((LinearLayout) tabStrip.getChildAt(tab.getPosition())).getChildAt(1);
                // Passing null sets the default typeface in normal style, which undoes the bold
                // applied on selection.
                tv.setTypeface(null, Typeface.NORMAL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Sends data to Url through CustomAsync. The reply is read as a JSON object whose "success"
     * field decides the outcome.
     */
    public void getDwnlds(final JSONObject data, String Url) {
        new CustomAsync(this, data, Url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                Log.e("media resp", "" + response);
                // A null or empty reply only shows a retry toast.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject main_obj = new JSONObject(response);
                        String success = main_obj.getString("success");
                        if (success.equals("1")) {

                            // Every key except "success" and "file_url" is read as one item object
                            // with title, type, file and id fields.
                            Iterator<String> keylist = main_obj.keys();
                            List<String> allkeys = new ArrayList<String>();
                            while (keylist.hasNext()) {
                                String key = keylist.next();
                                if (!key.equals("success") && !key.equals("file_url"))
                                    allkeys.add(key);
                            }
                            String[] all_keys = allkeys.toArray(new String[allkeys.size()]);
                            Log.e("keyslist", allkeys + " " + all_keys.length);
                            for (int i = 0; i < all_keys.length; i++) {
                                JSONObject j1 = main_obj.getJSONObject(all_keys[i]);
                                dwnlds_data dd = new dwnlds_data();
                                dd.title = j1.getString("title");
                                // The type arrives as a string and is parsed to int. A non-numeric
                                // value throws into the catch below, which leaves the items read
                                // so far in the list but sets no adapter.
                                dd.type = Integer.parseInt(j1.getString("type"));
                                dd.short_path = j1.getString("file");
                                // The full link puts the shared file_url before the item's file.
                                // For example, "media/" + "talk.mp3" gives "media/talk.mp3", while
                                // short_path keeps only "talk.mp3".
                                dd.file = main_obj.getString("file_url") + j1.getString("file");
                                dd.id = j1.getString("id");
                                post_page_data.add(dd);
                            }
                            // The adapter is created only after every item has been read, so the
                            // pages see the full list.
                            downloads_pager_adapter = new Downloads_viewpager_adapter(getSupportFragmentManager(), post_page_data);
                            viewPager_downloads.setAdapter(downloads_pager_adapter);
                        } else if (success.equals("2")) {
                            Toast.makeText(Downloads_page.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        } else if (success.equals("3")) {
                            Toast.makeText(Downloads_page.this, "user already existed", Toast.LENGTH_LONG).show();
                        } else if (success.equals("4")) {
                            Toast.makeText(Downloads_page.this, "invalid details", Toast.LENGTH_LONG).show();

                        } else if (success.equals("5")) {
                            Toast.makeText(Downloads_page.this, "no data found", Toast.LENGTH_LONG).show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    Toast.makeText(Downloads_page.this, "Please Try Again", Toast.LENGTH_LONG).show();

                }
            }
        }).execute();
    }

}
