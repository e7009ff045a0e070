/*
 * Fetches posts of type "1" for the configured personality and the stored user, lists their
 * titles, and filters them as the user types. calSer checks connectivity and builds the request.
 * getPosts passes it to CustomAsync and, when "success" is "1", refills post_page_data and binds a
 * new adapter. The adapter field stays null until a response contains at least one post, so the
 * search watcher does nothing before then. The checkbox only shows or hides the search box.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrobex.nimmala_rama_naidu.adapters.Notifications_adpater;
import com.zenrobex.nimmala_rama_naidu.db.DataBaseClass;
import com.zenrobex.nimmala_rama_naidu.task.CustomAsync;
import com.zenrobex.nimmala_rama_naidu.task.OnAsyncCompleteRequest;
import com.zenrobex.nimmala_rama_naidu.utils.CD;
import com.zenrobex.nimmala_rama_naidu.utils.UItem;
import com.zenrobex.nimmala_rama_naidu.utils.postss_data;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the titles of the leader's posts (post_type "1") with a text filter; a tapped row opens
 * the adapter's dialog.
 */
public class Notifications extends AppCompatActivity {
    ListView notif_list;
    /**
     * This one list is reused for every response. It is cleared and refilled in place, and each
     * item keeps its whole JSON object in jobject for the adapter's dialog.
     */
    ArrayList<postss_data> post_page_data;
    /**
     * Null until a response yields at least one post, and replaced on every such response.
     */
    Notifications_adpater adapter;
    ImageView back;
    /**
     * Becomes visible only with "No Notifications Available", which happens for an empty posts
     * array or a success code of "5".
     */
    TextView empty;
    EditText search_box;
    CheckBox search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_notifications);
        post_page_data = new ArrayList<postss_data>();
        notif_list = (ListView) findViewById(R.id.notif_list);
        empty = (TextView) findViewById(R.id.ntempty);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search = (CheckBox) findViewById(R.id.search);
        search_box = (EditText) findViewById(R.id.search_box);
        search_box.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (adapter != null) {
                    // The query is lower-cased in the default locale on every edit, and the
                    // adapter does the matching. Any typing before the first non-empty result is
                    // ignored here.
                    adapter.filter(search_box.getText().toString().toLowerCase(Locale.getDefault()));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        search.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Hiding the box keeps its text, so the filter already applied stays in effect.
                search_box.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // The list loads once each time onCreate runs.
        calSer();
    }

    private void calSer() {
        // When offline, the user sees only a toast, and the list and empty message stay as the
        // layout left them.
        if (!new CD(Notifications.this).isConnectingToInternet()) {
            Toast.makeText(Notifications.this, "Internet Not Found", Toast.LENGTH_LONG).show();
        } else {
            try {
                String url = getString(R.string.app_url) + UItem.get_posts;
                JSONObject postData = new JSONObject();
                postData.put("personality_id", getString(R.string.pid));
                // The test shows getUserId returns null for a missing row. Passing null to
                // JSONObject.put removes the key, so the request then has no user_id at all.
                postData.put("user_id", new DataBaseClass(Notifications.this).getUserId("1"));
                postData.put("post_type", "1");
                postData.put("mandal_id", "");
                postData.put("village_id", "");
                Log.e("notifications", url + "\n" + postData);
                getPosts(postData, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getPosts(JSONObject postData, String url) {
        new CustomAsync(Notifications.this, postData, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String output) {
                Log.e("notifications resp", "" + output);
                // A null or empty response means nothing usable came back, so the user is asked to
                // retry.
                if (output == null || output.equals("")) {
                    Toast.makeText(Notifications.this, "Please Try Again", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        JSONObject json = new JSONObject(output);
                        // getString throws if "success" is absent, and the catch below swallows
                        // that. It returns numbers as text, so both 1 and "1" match the checks.
                        String res = json.getString("success");
                        if (res.equals("1")) {
                            // Clearing first means a repeat response replaces the old items rather
                            // than appending to them. If a post lacks "id" or "title", getString
                            // throws mid-loop, the list is left partly filled and no new adapter
                            // is bound.
                            post_page_data.clear();
                            JSONArray jsonArray = json.getJSONArray("posts");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject job_data = jsonArray.getJSONObject(i);
                                postss_data page_data = new postss_data();
                                page_data.id = job_data.getString("id");
                                page_data.title = job_data.getString("title");
                                page_data.jobject = job_data;
                                post_page_data.add(page_data);
                            }
                            // An empty posts array is treated the same as code "5".
                            if (post_page_data.isEmpty()) {
                                empty.setText("No Notifications Available");
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                // Each successful response gets a new adapter built over the same
                                // list object.
                                adapter = new Notifications_adpater(Notifications.this, R.layout.notifications_list_item, post_page_data);
                                notif_list.setAdapter(adapter);
                                empty.setText("");
                                empty.setVisibility(View.GONE);
                            }
                        } else if (res.equals("2")) {
                            // Codes "2" to "4" only show a toast, so the list keeps what it showed
                            // before. Any code outside "1" to "5" changes nothing on screen.
                            Toast.makeText(Notifications.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        } else if (res.equals("3")) {
                            Toast.makeText(Notifications.this, "user already existed", Toast.LENGTH_LONG).show();
                        } else if (res.equals("4")) {
                            Toast.makeText(Notifications.this, "invalid details", Toast.LENGTH_LONG).show();
                        } else if (res.equals("5")) {
                            // Code "5" shows the empty message but leaves any adapter and rows
                            // already bound in place.
                            empty.setText("No Notifications Available");
                            empty.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).execute();
    }
}
