/*
 * Shows gallery items in a grid under three tabs, all sharing one list and one MediaAdapter. Tabs
 * 0 and 2 both fetch the gallery endpoint through getGallery, which keeps only type 1 images on
 * tab 0 and only type 2 videos on tab 2. Tab 1 fetches the media endpoint through getMedia.
 * onCreate installs the adapter and sends an initial gallery request, and each tab selection sends
 * a new request. Each callback reads the selected tab when its response arrives, so answers meant
 * for another tab are dropped or filtered by the tab now showing. The search checkbox only shows
 * or hides the text box.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrobex.nimmala_rama_naidu.adapters.MediaAdapter;
import com.zenrobex.nimmala_rama_naidu.task.CustomAsync;
import com.zenrobex.nimmala_rama_naidu.task.OnAsyncCompleteRequest;
import com.zenrobex.nimmala_rama_naidu.utils.CD;
import com.zenrobex.nimmala_rama_naidu.utils.UItem;
import com.zenrobex.nimmala_rama_naidu.utils.media_data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Gallery extends AppCompatActivity {
    GridView Media_list;
    /**
     * The one list behind the grid for all three tabs. Each handler clears and refills it, then
     * passes it to mediaAdapter.updated.
     */
    ArrayList<media_data> post_page_data;
    MediaAdapter mediaAdapter;
    TextView empty;

    ImageView back;
    int type[] = {1, 2, 1, 2, 1, 2, 1};
    /**
     * Read twice: when a tab is chosen, to pick the endpoint, and again inside each callback, to
     * decide whether the response still applies.
     */
    TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery__page);
        empty = (TextView) findViewById(R.id.mtempty);
        tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection repeats the connectivity check from onCreate. Without a
                // connection only a toast appears and the grid keeps the previous tab's items.
                if (!new CD(Gallery.this).isConnectingToInternet()) {
                    // Internet NOT Connection
                    Toast.makeText(Gallery.this, "Internet Not Found", Toast.LENGTH_LONG).show();
                }
                // Internet Connection is Present
                // Make HTTP call to get feed data
                else {

                    // Starting a new async task
                    try {
                        String url = "";
                        JSONObject postData = new JSONObject();
                        postData.put("personality_id", getString(R.string.pid));
                        // Tabs 0 and 2 send the same request; the difference between them comes
                        // only from the filter in getGallery. Any position other than 0, 1 or 2
                        // sends nothing but still logs an empty URL.
                        if(tab.getPosition() == 0 || tab.getPosition() == 2) {
                            url = getString(R.string.app_url) + UItem.get_gallery;
                            getGallery(postData, url);
                        }
                        else if(tab.getPosition() == 1) {
                            url = getString(R.string.app_url) + UItem.get_media;
                            getMedia(postData, url);
                        }

                        Log.e("login", url + "\n" + postData);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            // Leaving a tab needs no cleanup, since the next tab's response replaces the shared
            // list.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the tab already shown does not reload it.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        post_page_data = new ArrayList<>();
        Media_list = (GridView) findViewById(R.id.Media_list);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The adapter is set before any request is sent, so every callback can call updated on it
        // without a null check.
        mediaAdapter = new MediaAdapter(this, R.layout.media_item, post_page_data);
        Media_list.setAdapter(mediaAdapter);
        // Check if Internet present
        if (!new CD(Gallery.this).isConnectingToInternet()) {
            // Internet NOT Connection
            Toast.makeText(Gallery.this, "Internet Not Found", Toast.LENGTH_LONG).show();
        }
        // Internet Connection is Present
        // Make HTTP call to get feed data
        else {

            // Starting a new async task
            try {
                // The first load always goes to the gallery endpoint, and getGallery filters it by
                // whichever tab is selected when the reply comes back.
                String url = getString(R.string.app_url) + UItem.get_gallery;
                JSONObject postData = new JSONObject();
                postData.put("personality_id", getString(R.string.pid));
                Log.e("login", url + "\n" + postData);
                getGallery(postData, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        search = (CheckBox) findViewById(R.id.search);
        search_box = (EditText) findViewById(R.id.search_box);
        // Only visibility is toggled here; no text listener is attached, so typing in the box does
        // not filter the grid.
        search.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    search_box.setVisibility(View.VISIBLE);
                } else {
                    search_box.setVisibility(View.GONE);
                }

            }
        });

    }

    CheckBox search;
    EditText search_box;

    /**
     * Fetches the media endpoint for tab 1. Type 1 entries become images built from file, and
     * every other type becomes a video whose picture comes from thumbnail.
     */
    public void getMedia(JSONObject postData, String url) {
        CustomAsync customAsync = new CustomAsync(Gallery.this, postData, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String output) {
                // A media answer that comes after the user left tab 1 is dropped.
                if (tabs.getSelectedTabPosition() != 1) {
                    return;
                }
                Log.e("media resp", "" + output);
                // An empty reply only shows a toast; the grid keeps what it showed before.
                if (output == null || output.equals("")) {
                    Toast.makeText(Gallery.this, "Please Try Again", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        JSONObject json = new JSONObject(output);
                        String res = json.getString("success");
                        if (res.equals("1")) {
                            JSONArray jsonArray = json.getJSONArray("media");
                            // The list is cleared on success and on code 5, so another error
                            // response leaves the previous tab's items visible.
                            post_page_data.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject job_data = jsonArray.getJSONObject(i);
                                media_data page_data = new media_data();
                                page_data.title = job_data.getString("title");
                                page_data.type = Integer.parseInt(job_data.getString("type"));
                                // With file_url "U/", a type 1 entry with file "p.jpg" gives Image
                                // "U/p.jpg". A type 2 entry with thumbnail "t.jpg" and file
                                // "v.mp4" gives Image "U/t.jpg" and video "U/v.mp4".
                                if (page_data.type == 1) {
                                    page_data.Image = json.getString("file_url") + job_data.getString("file");
                                    page_data.video = "";
                                } else {
                                    page_data.Image = json.getString("file_url") + job_data.getString("thumbnail");
                                    page_data.video = json.getString("file_url") + job_data.getString("file");
                                }
                                page_data.id = job_data.getString("id");
                                post_page_data.add(page_data);
                            }
                            // When the result is empty the adapter is refreshed too, so the grid
                            // shows none of the previous tab's items under the empty message.
                            if (post_page_data.isEmpty()) {
                                mediaAdapter.updated(Gallery.this, post_page_data);
                                empty.setText("No Posts Available");
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                mediaAdapter.updated(Gallery.this, post_page_data);
                                empty.setText("");
                                empty.setVisibility(View.GONE);
                            }
                        } else {
                            // Codes 2 to 4 only show a toast, and code 5 clears the grid and shows
                            // the empty message.
                            if (res.equals("2")) {
                                Toast.makeText(Gallery.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                            } else if (res.equals("3")) {
                                Toast.makeText(Gallery.this, "user already existed", Toast.LENGTH_LONG).show();
                            } else if (res.equals("4")) {
                                Toast.makeText(Gallery.this, "invalid details", Toast.LENGTH_LONG).show();
                            } else if (res.equals("5")) {
                                post_page_data.clear();
                                mediaAdapter.updated(Gallery.this, post_page_data);
                                empty.setText("No Posts Available");
                                empty.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        // A missing key or non-numeric type ends parsing here, and the adapter is
                        // not refreshed for this response.
                        e.printStackTrace();
                    }
                }


            }
        });

        customAsync.execute();
    }

    /**
     * Requests the shared gallery feed and keeps only the items matching the tab selected when the
     * response arrives; on tab 1 the response is dropped.
     */
    public void getGallery(JSONObject postData, String url) {
        // The same callback serves tabs 0 and 2, and the tab check below skips it while tab 1 is
        // showing.
        CustomAsync customAsync = new CustomAsync(Gallery.this, postData, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String output) {
                // A gallery answer that comes after the user moved to tab 1 is dropped, so it
                // does not wipe the media loaded there.
                if (tabs.getSelectedTabPosition() == 1) {
                    return;
                }
                Log.e("media resp", "" + output);
                // An empty reply leaves the grid as it was and only asks for a retry.
                if (output == null || output.equals("")) {
                    Toast.makeText(Gallery.this, "Please Try Again", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        JSONObject json = new JSONObject(output);
                        String res = json.getString("success");
                        if (res.equals("1")) {
                            // Cleared before the loop, so items from the previous tab do not mix
                            // with the filtered gallery items.
                            post_page_data.clear();
                            JSONArray jsonArray = json.getJSONArray("gallery");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject job_data = jsonArray.getJSONObject(i);
                                media_data page_data = new media_data();
                                page_data.title = job_data.getString("title");
                                // The type is parsed before the tab filter, so a non-numeric type
                                // aborts the whole response on either tab.
                                page_data.type = Integer.parseInt(job_data.getString("type"));
                                // The tab is read when the response arrives, not when the request
                                // was sent, so switching between tabs 0 and 2 during a slow
                                // request filters the feed by the new tab.
                                if (tabs.getSelectedTabPosition() == 0) {
                                    // Tab 0 keeps only type 1 entries, with the picture taken from
                                    // gallery_data. A feed typed [1, 2, 1] yields two grid items
                                    // here.
                                    if (page_data.type == 1) {
                                        page_data.Image = json.getString("file_url") + job_data.getString("gallery_data");
                                        page_data.video = "";
                                    } else {
                                        continue;
                                    }
                                    page_data.id = job_data.getString("id");
                                    post_page_data.add(page_data);
                                } else if (tabs.getSelectedTabPosition() == 2) {
                                    // Tab 2 keeps only type 2 entries, with thumbnail as the
                                    // picture and file as the video. A feed typed [1, 2, 1] yields
                                    // one item here.
                                    if (page_data.type != 2) {
                                        continue;
                                    } else {
                                        page_data.Image = json.getString("file_url") + job_data.getString("thumbnail");
                                        page_data.video = json.getString("file_url") + job_data.getString("file");
                                    }
                                    page_data.id = job_data.getString("id");
                                    post_page_data.add(page_data);
                                }


                            }
                            // An empty filtered result, such as a feed with no videos on tab 2,
                            // shows the message over an emptied grid.
                            if (post_page_data.isEmpty()) {
                                mediaAdapter.updated(Gallery.this, post_page_data);
                                empty.setText("No Posts Available");
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                // The empty label is hidden before the adapter gets the new list,
                                // while the empty branch above refreshes the adapter before
                                // showing the label.
                                empty.setText("");
                                empty.setVisibility(View.GONE);
                                mediaAdapter.updated(Gallery.this, post_page_data);
                            }
                        } else {
                            // The codes are handled as in getMedia: 2 to 4 show a toast, 5 clears
                            // the grid, and any other code leaves the screen unchanged.
                            if (res.equals("2")) {
                                Toast.makeText(Gallery.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                            } else if (res.equals("3")) {
                                Toast.makeText(Gallery.this, "user already existed", Toast.LENGTH_LONG).show();
                            } else if (res.equals("4")) {
                                Toast.makeText(Gallery.this, "invalid details", Toast.LENGTH_LONG).show();
                            } else if (res.equals("5")) {
                                post_page_data.clear();
                                mediaAdapter.updated(Gallery.this, post_page_data);
                                empty.setText("No Posts Available");
                                empty.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        // A missing key or bad number abandons the response, and the grid is not
                        // refreshed with whatever was parsed before the failure.
                        e.printStackTrace();
                    }
                }


            }
        });

        customAsync.execute();
    }
}
