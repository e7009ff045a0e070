/*
 * Shows posts for one village, chosen in two steps: first a mandal, then a village within it.
 * onCreate asks the server for mandals, and choosing a mandal requests its villages. Choosing a
 * village calls calSer, which requests the posts with post_type "3" for both ids. getPosts turns
 * the reply into postss_data items for PostsAdapter, and tapping one opens show_popup with that
 * post's JSON. Each spinner list begins with a Telugu placeholder at position 0, while mandalids
 * and villageids start at the first real entry, so every id lookup subtracts one from the selected
 * position.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrobex.nimmala_rama_naidu.adapters.PostsAdapter;
import com.zenrobex.nimmala_rama_naidu.db.DataBaseClass;
import com.zenrobex.nimmala_rama_naidu.task.CustomAsync;
import com.zenrobex.nimmala_rama_naidu.task.OnAsyncCompleteRequest;
import com.zenrobex.nimmala_rama_naidu.utils.CD;
import com.zenrobex.nimmala_rama_naidu.utils.UItem;
import com.zenrobex.nimmala_rama_naidu.utils.postss_data;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Vilg_devop_Pge extends AppCompatActivity {
    ListView listview;
    /**
     * Backing list handed to PostsAdapter. getPosts clears and refills it, and the item click
     * listener indexes into it by row position.
     */
    ArrayList<postss_data> post_page_data;
    PostsAdapter adapter;
    TextView empty;
    Spinner mandalsp, villagesp;
    /**
     * Display texts for the two spinners. Index 0 of each is the placeholder, added before the
     * server entries.
     */
    ArrayList<String> mandallist, villagelist;
    /**
     * Village ids in response order, one position behind villagelist because of its placeholder.
     */
    ArrayList<String> villageids;
    ArrayAdapter<String> arrayAdapter;
    /**
     * Mandal ids, sized to the "mandals" array of the latest response; entry i pairs with
     * mandallist entry i + 1.
     */
    String mandalids[];
    /**
     * The "Constituency" preferences, whose "state" and "const" strings are used to preselect a
     * mandal and a village by matching text.
     */
    SharedPreferences sp;
    int typee = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vilg_devop__pge);
        sp = getSharedPreferences("Constituency", Context.MODE_PRIVATE);
        ImageView back = (ImageView) this.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview = (ListView) findViewById(R.id.listvieww);
        post_page_data = new ArrayList<postss_data>();
        empty = (TextView) findViewById(R.id.tempty);
        mandalsp = (Spinner) findViewById(R.id.spinner1);
        villagesp = (Spinner) findViewById(R.id.spinner2);
        mandallist = new ArrayList<>();
        villagelist = new ArrayList<>();
        villageids = new ArrayList<>();
        // The adapter wraps post_page_data from the start, so later refills only need
        // adapter.update.
        adapter = new PostsAdapter(Vilg_devop_Pge.this, R.layout.posts_page_list_item, post_page_data, typee);
        listview.setAdapter(adapter);
        // Without connectivity nothing is loaded, the spinners stay empty, and calSer is never
        // reached.
        if (new CD(Vilg_devop_Pge.this).isConnectingToInternet()) {
            try {

                // The mandals request is sent with an empty body.
                String url = getString(R.string.app_url) + UItem.getmandals;
                JSONObject jsonObject = new JSONObject();

                Log.e("mandals", url + "\n" + jsonObject);
                getmandals(jsonObject, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(Vilg_devop_Pge.this, "Internet Not Found", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Called only from the village spinner listener, after a non-placeholder village is chosen, so
     * the village position here is at least 1.
     */
    private void calSer() {
        if (new CD(Vilg_devop_Pge.this).isConnectingToInternet()) {
            try {

                String url = getString(R.string.app_url) + UItem.get_posts;
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("personality_id", getString(R.string.pid));
                jsonObject.put("user_id", new DataBaseClass(Vilg_devop_Pge.this).getUserId("1"));
                // This screen always asks for post_type "3".
                jsonObject.put("post_type", "3");
                // Example: a mandal at spinner position 2 and a village at position 1 send
                // mandalids[1] and villageids.get(0), which are the second mandal and the first
                // village of their responses.
                jsonObject.put("mandal_id", mandalids[mandalsp.getSelectedItemPosition() - 1]);
                jsonObject.put("village_id", villageids.get(villagesp.getSelectedItemPosition() - 1));
                Log.e("posts", url + "\n" + jsonObject);
                getPosts(jsonObject, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(Vilg_devop_Pge.this, "Internet Not Found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests the mandal list. On success "1" it rebuilds mandallist and mandalids from the
     * "mandals" array, where each entry gives an "id" and a "mandal_name"; other status codes are
     * ignored.
     */
    private void getmandals(JSONObject jsonObject, String url) {
        new CustomAsync(Vilg_devop_Pge.this, jsonObject, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String Success = jsonObject.getString("success");
                        if (Success.equals("1")) {
                            // Clearing first keeps a repeated response from appending after the
                            // old names.
                            mandallist.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("mandals");
                            // Allocated to the array length so that mandalids[i] lines up with
                            // mandallist entry i + 1.
                            mandalids = new String[jsonArray.length()];
                            Log.e("length", "" + mandalids.length);
                            mandallist.add("మండల్ ఎంచుకోండి");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                mandalids[i] = json.getString("id");
                                mandallist.add(json.getString("mandal_name"));
                                // Each pass replaces the adapter with one over the list built so
                                // far, so after the last pass the spinner shows every mandal.
                                arrayAdapter = new ArrayAdapter<String>(Vilg_devop_Pge.this, android.R.layout.simple_dropdown_item_1line, mandallist);
                                mandalsp.setAdapter(arrayAdapter);
                                mandalsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Picking the placeholder at position 0 sends no request.
                                        if (mandalsp.getSelectedItemPosition() != 0) {
                                            if (new CD(Vilg_devop_Pge.this).isConnectingToInternet()) {
                                                // Load the villages of the selected mandal
                                                try {
                                                    String url = getString(R.string.app_url) + UItem.getvillages;
                                                    JSONObject jsonObject = new JSONObject();

                                                    // Position 1, the first real mandal, maps to
                                                    // mandalids[0].
                                                    jsonObject.put("mandal_id", mandalids[mandalsp.getSelectedItemPosition() - 1]);

                                                    Log.e("villages", url + "\n" + jsonObject);
                                                    getvillages(jsonObject, url);
                                                } catch (Exception e) {
                                                    Log.e("Exception", "" + e);
                                                }
                                            } else {
                                                Toast.makeText(Vilg_devop_Pge.this, "Please check your internet connectivity", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                                // When a "state" text is saved, the spinner moves to the entry
                                // with the same text; an empty saved value leaves the current
                                // selection as it is.
                                if (!sp.getString("state", "").equals("")) {
                                    mandalsp.setSelection(mandallist.indexOf(sp.getString("state", "")));
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Exception", "" + e);
                    }
                } else {
                    Toast.makeText(Vilg_devop_Pge.this, "Please Retry", Toast.LENGTH_LONG).show();
                }
            }
        }).execute();

    }

    /**
     * Requests the villages of one mandal. On success "1" it replaces villagelist and villageids
     * from the "villages" array, where each entry gives an "id" and a "village_name".
     */
    private void getvillages(JSONObject jsonObject, String url) {
        new CustomAsync(Vilg_devop_Pge.this, jsonObject, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String Success = jsonObject.getString("success");
                        if (Success.equals("1")) {

                            JSONArray jsonArray = jsonObject.getJSONArray("villages");
                            // Both lists are cleared together, so for the new mandal the ids stay
                            // exactly one position behind the names.
                            villageids.clear();
                            villagelist.clear();
                            villagelist.add("గ్రామం ఎంచుకోండి");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                villageids.add(json.getString("id"));
                                villagelist.add(json.getString("village_name"));
                                arrayAdapter = new ArrayAdapter<String>(Vilg_devop_Pge.this, android.R.layout.simple_dropdown_item_1line, villagelist);
                                villagesp.setAdapter(arrayAdapter);
                                villagesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // A real village choice loads its posts through calSer;
                                        // the placeholder loads nothing.
                                        if (villagesp.getSelectedItemPosition() != 0) {
                                            calSer();
                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                                // As with the mandal, a saved "const" text preselects the village
                                // with that text; the new selection reaches the listener above,
                                // which can load posts without a tap.
                                if (!sp.getString("const", "").equals("")) {
                                    villagesp.setSelection(villagelist.indexOf(sp.getString("const", "")));
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Exception", "" + e);
                    }
                } else {
                    Toast.makeText(Vilg_devop_Pge.this, "Please Retry", Toast.LENGTH_LONG).show();
                }
            }
        }).execute();

    }

    /**
     * Sends the request built in calSer and rebuilds the post list from the reply's "posts" array,
     * the "postcommentscount" map and the "file_url" base.
     */
    public void getPosts(JSONObject jsonObject, String url) {
        new CustomAsync(Vilg_devop_Pge.this, jsonObject, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                Log.e("media resp", "" + response);
                if (response != null && !response.equals("")) {
                    Log.e("else", "response");
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        // Old posts are cleared and the adapter refreshed before the status is
                        // checked, so any non-success code leaves an empty list rather than the
                        // previous village's posts.
                        post_page_data.clear();
                        adapter.update(Vilg_devop_Pge.this, post_page_data);
                        if (success.equals("1")) {
                            Log.e("if", "response");
                            JSONArray posts = jsonObject.getJSONArray("posts");
                            for (int i = 0; i < posts.length(); i++) {
                                Log.e("for", "res");
                                JSONObject posts_data_json = posts.getJSONObject(i);
                                // "postcommentscount" maps each post id to its comment count. A
                                // post whose id is missing there has no comments.
                                JSONObject commentscount = jsonObject.getJSONObject("postcommentscount");
                                // Posts of type 1 are skipped. Types 2 and 3 get media URLs below,
                                // and any other type is added without Image or video set.
                                int T = Integer.parseInt(posts_data_json.getString("type"));
                                if (T != 1) {
                                    postss_data adepdata = new postss_data();
                                    adepdata.title = posts_data_json.getString("title");
                                    adepdata.type = Integer.parseInt(posts_data_json.getString("type"));
                                    adepdata.likes = posts_data_json.getString("post_like_count");
                                    if (adepdata.type == 2) {
                                        // For type 2, an empty post_data leaves the file_url base
                                        // alone as Image. Otherwise the first comma-separated name
                                        // is appended; for example, post_data "a.jpg,b.jpg" gives
                                        // file_url + "a.jpg".
                                        if (posts_data_json.getString("post_data").equals("")) {
                                            adepdata.Image = "" + jsonObject.getString("file_url");
                                            adepdata.video = "";
                                        } else {
                                            String arrr[] = posts_data_json.getString("post_data").split(",");
                                            adepdata.Image = jsonObject.getString("file_url") + arrr[0];
                                            adepdata.video = "";
                                        }
                                    } else if (adepdata.type == 3) {
                                        // For type 3, the thumbnail and post_data names are each
                                        // appended to file_url, giving the preview image and the
                                        // video.
                                        adepdata.Image = jsonObject.getString("file_url") + posts_data_json.getString("thumbnail");
                                        adepdata.video = jsonObject.getString("file_url") + posts_data_json.getString("post_data");
                                    }
                                    adepdata.id = posts_data_json.getString("id");
                                    // The comment count and the file_url base are written into the
                                    // post's own JSON, because show_popup receives only that
                                    // object and builds its media URLs from it.
                                    posts_data_json.put("comments", commentscount.optString(posts_data_json.getString("id"), "0"));
                                    posts_data_json.put("file_url", jsonObject.getString("file_url"));
                                    adepdata.jobject = posts_data_json;
                                    adepdata.comments = commentscount.optString(posts_data_json.getString("id"), "0");

                                    post_page_data.add(adepdata);

                                }
                            }
                            Log.e("data", "mdx");
                            // After type 1 posts are filtered out, an empty result shows the "No
                            // Posts Available" label; otherwise the label is hidden.
                            if (post_page_data.isEmpty()) {

                                empty.setText("No Posts Available");
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                Log.e("exp", "data");
                                empty.setText("");
                                empty.setVisibility(View.GONE);
                                Log.e("exp1", "data1");
                            }
                            // This second update hands the filled list to the adapter; the first
                            // one, above, only cleared it.
                            adapter.update(Vilg_devop_Pge.this, post_page_data);
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The tapped row's position indexes post_page_data, the same
                                    // list the adapter displays.
                                    show_popup(post_page_data.get(position).getJobject());
                                }
                            });
                        } else if (success.equals("2")) {
                            Toast.makeText(Vilg_devop_Pge.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        } else if (success.equals("3")) {
                            Toast.makeText(Vilg_devop_Pge.this, "user already existed", Toast.LENGTH_LONG).show();
                        } else if (success.equals("4")) {
                            Toast.makeText(Vilg_devop_Pge.this, "invalid details", Toast.LENGTH_LONG).show();
                        } else if (success.equals("5")) {
                            // Code 5 shows the same empty label as a filtered-out result instead
                            // of a toast.
                            empty.setText("No Posts Available");
                            empty.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(Vilg_devop_Pge.this, "Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        }).execute();
    }

    /**
     * Opens a full-screen dialog with the post's title, its description and a pager over its
     * media; the Back icon dismisses it.
     */
    public void show_popup(JSONObject obj) {
        final Dialog dialog = new Dialog(Vilg_devop_Pge.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.posts_discription_popup);
        ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.viewpager);
        ExpandableTextView des = (ExpandableTextView) dialog.findViewById(R.id.expand_text_view);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        ImageView back = (ImageView) dialog.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        try {
            // For type "3" the pager gets the thumbnail names, and for other types the post_data
            // names. Both are split on commas and paired with the file_url that getPosts copied
            // into the object.
            if (obj.getString("type").equals("3")) {
                String path[] = obj.getString("thumbnail").split(",");
                viewPager.setAdapter(new CustomPageAdapter(Vilg_devop_Pge.this, path, obj.getString("file_url"), obj.getString("type"), obj));
            } else {
                String path[] = obj.getString("post_data").split(",");
                viewPager.setAdapter(new CustomPageAdapter(Vilg_devop_Pge.this, path, obj.getString("file_url"), obj.getString("type"), obj));
            }
            // The indicator is the dialog's own, attached to its pager.
            CircleIndicator indicatorr = (CircleIndicator) dialog.findViewById(R.id.indicator);
            indicatorr.setViewPager(viewPager);
            des.setText(obj.getString("description"));
            title.setText(obj.getString("title"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Window window = dialog.getWindow();
        // Stretches the dialog to the full width and height of the screen, centered.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }
}
