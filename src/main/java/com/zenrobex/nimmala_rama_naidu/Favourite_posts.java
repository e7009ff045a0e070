/*
 * Loads a list of favourite posts from the server for the user id held in DataBaseClass, and shows
 * it with an optional text filter. onCreate wires the views and calls calSer. calSer checks
 * connectivity through CD, builds a JSON body of the personality id and that user id, and hands it
 * to getPosts. getPosts runs a CustomAsync request whose callback turns the response into
 * postss_data records: it skips type 1 posts, builds media URLs from the response's file_url,
 * attaches comment counts and installs a fresh FavPostsAdapter. The search checkbox shows a box
 * whose lowercased text is passed to that adapter's filter.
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

import com.zenrobex.nimmala_rama_naidu.adapters.FavPostsAdapter;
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

public class Favourite_posts extends AppCompatActivity {
    ListView post_list;
    /**
     * Records built from the latest success response; the callback clears it before refilling, so
     * a later load replaces rather than appends.
     */
    ArrayList<postss_data> post_page_data;
    /**
     * Stays null until a success response keeps at least one post, which is why the search watcher
     * checks it before filtering.
     */
    FavPostsAdapter adapter;
    ImageView back;

    TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, so this call has to stay
        // ahead of the layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_favourite_posts);
        post_page_data = new ArrayList<postss_data>();
        post_list = (ListView) findViewById(R.id.post_list);
        back = (ImageView) findViewById(R.id.back);
        empty = (TextView) findViewById(R.id.ftempty);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search = (CheckBox) findViewById(R.id.search);
        search_box = (EditText) findViewById(R.id.search_box);
        // The favourites request is sent once per activity creation; nothing else in this class
        // triggers a reload.
        calSer();

        search.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    search_box.setVisibility(View.VISIBLE);
                    search_box.addTextChangedListener(new TextWatcher() {
                        public void afterTextChanged(Editable s) {
                            // The whole box text is read and lowercased with the default locale on
                            // every edit, so typing "Music" filters by "music", and clearing the
                            // box passes an empty string.
                            String text = search_box.getText().toString().toLowerCase(Locale.getDefault());
                            if (adapter != null) {
                                adapter.filter(text);
                            }
                        }

                        public void beforeTextChanged(CharSequence s, int start, int count,
                                                      int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before,
                                                  int count) {

                        }
                    });
                } else {
                    // Hiding the box does not reset the adapter's filter, so the last typed text
                    // still applies to the list.
                    search_box.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sends no request when CD reports no connection and shows only a toast. Any exception while
     * building the body or reading the user id is printed, and nothing is loaded.
     */
    private void calSer() {
        // Check if Internet present
        if (!new CD(Favourite_posts.this).isConnectingToInternet()) {
            // Internet NOT Connection
            Toast.makeText(Favourite_posts.this, "Internet Not Found", Toast.LENGTH_LONG).show();
        }
        // Internet Connection is Present
        // Make HTTP call to get feed data
        else {

            // Starting a new async task
            try {
                String url = getString(R.string.app_url) + UItem.get_fav_posts;
                JSONObject postData = new JSONObject();
                postData.put("personality_id", getString(R.string.pid));
                postData.put("user_id", new DataBaseClass(Favourite_posts.this).getUserId("1"));
                Log.e("login", url + "\n" + postData);
                getPosts(postData, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    EditText search_box;
    CheckBox search;

    /**
     * Runs the request on CustomAsync; the callback below does all parsing and view updates, and
     * here it only reacts to the success codes it knows.
     */
    public void getPosts(JSONObject postData, String url) {
        CustomAsync customAsync = new CustomAsync(Favourite_posts.this, postData, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String output) {
                Log.e("media resp", "" + output);
                // A null or empty reply leaves the current list and adapter untouched and only
                // asks the user to retry.
                if (output == null || output.equals("")) {
                    Toast.makeText(Favourite_posts.this, "Please Try Again", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        JSONObject json = new JSONObject(output);
                        String res = json.getString("success");
                        if (res.equals("1")) {
                            post_page_data.clear();
                            JSONArray jsonArray = json.getJSONArray("favouriteposts");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject job_data = jsonArray.getJSONObject(i);
                                // The counts object sits at the top level of the response, keyed
                                // by post id, and is shared by every post in the array.
                                JSONObject counts = json.getJSONObject("postcommentscount");
                                // Posts of type 1 are left out entirely. A non-numeric type throws
                                // and ends parsing of the whole response.
                                if (Integer.parseInt(job_data.getString("type")) != 1) {
                                    postss_data page_data = new postss_data();
                                    page_data.title = job_data.getString("title");
                                    page_data.type = Integer.parseInt(job_data.getString("type"));
                                    page_data.likes = job_data.getString("post_like_count");
                                    if (page_data.type == 2) {
                                        // For type 2, post_data holds comma-separated file names
                                        // and only the first is shown: with file_url "U/" and
                                        // post_data "a.jpg,b.jpg", Image becomes "U/a.jpg". An
                                        // empty post_data leaves Image as the bare file_url.
                                        if (job_data.getString("post_data").equals("")) {
                                            page_data.Image = "" + json.getString("file_url");
                                            page_data.video = "";
                                        } else {
                                            String[] split = job_data.getString("post_data").split(",");
                                            page_data.Image = json.getString("file_url") + split[0];
                                            page_data.video = "";
                                        }

                                    } else if (page_data.type == 3) {
                                        // Type 3 takes its picture from thumbnail and its playable
                                        // file from post_data. Types other than 2 and 3 get no
                                        // Image or video set here.
                                        page_data.Image = json.getString("file_url") + job_data.getString("thumbnail");
                                        page_data.video = json.getString("file_url") + job_data.getString("post_data");
                                    }
                                    page_data.id = job_data.getString("id");
                                    // A post id missing from the counts object has no comments.
                                    job_data.put("comments", counts.optString(job_data.getString("id"), "0"));
                                    // The raw post JSON is kept in jobject with the comment count
                                    // and base URL added, so that record carries both beside the
                                    // server's fields.
                                    job_data.put("file_url", json.getString("file_url"));
                                    page_data.jobject = job_data;
                                    page_data.comments = counts.optString(job_data.getString("id"), "0");
                                    post_page_data.add(page_data);
                                }
                            }
                            // A reply whose posts are all type 1 lands here too and shows the
                            // empty message instead of a list.
                            if (post_page_data.isEmpty()) {
                                empty.setText("No Posts Available");
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                // A new adapter is built on every successful load, and the search
                                // watcher filters whichever adapter is current.
                                adapter = new FavPostsAdapter(Favourite_posts.this, R.layout.posts_page_list_item, post_page_data);
                                post_list.setAdapter(adapter);
                                empty.setText("");
                                empty.setVisibility(View.GONE);
                            }
                        } else {
                            // Codes 2 to 4 only show a toast, code 5 shows the empty message, and
                            // any other code changes nothing on screen.
                            if (res.equals("2")) {
                                Toast.makeText(Favourite_posts.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                            } else if (res.equals("3")) {
                                Toast.makeText(Favourite_posts.this, "user already existed", Toast.LENGTH_LONG).show();
                            } else if (res.equals("4")) {
                                Toast.makeText(Favourite_posts.this, "invalid details", Toast.LENGTH_LONG).show();
                            } else if (res.equals("5")) {
                                empty.setText("No Posts Available");
                                empty.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        // A missing key or bad number ends parsing here, and the list view is not
                        // updated for this response.
                        e.printStackTrace();
                    }
                }


            }
        });

        customAsync.execute();
    }
}
