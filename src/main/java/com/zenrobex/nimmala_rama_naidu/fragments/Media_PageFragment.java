/*
 * Fetches the posts of post type 6 and shows them in a grid. onCreateView inflates the layout,
 * binds the views and wires the back button to pop the back stack. onViewCreated then calls
 * calSer, which checks the connection, builds the JSON request and passes it to getMedia. The
 * callback given to CustomAsync in getMedia turns each entry of the returned posts array into a
 * media_data and sets a MediaAdapter on the grid. The search checkbox only shows or hides the
 * search box.
 */
package com.zenrobex.nimmala_rama_naidu.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrobex.nimmala_rama_naidu.R;
import com.zenrobex.nimmala_rama_naidu.adapters.MediaAdapter;
import com.zenrobex.nimmala_rama_naidu.db.DataBaseClass;
import com.zenrobex.nimmala_rama_naidu.task.CustomAsync;
import com.zenrobex.nimmala_rama_naidu.task.OnAsyncCompleteRequest;
import com.zenrobex.nimmala_rama_naidu.utils.CD;
import com.zenrobex.nimmala_rama_naidu.utils.UItem;
import com.zenrobex.nimmala_rama_naidu.utils.media_data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Media_PageFragment extends Fragment {

    TextView empty;
    /**
     * Created empty in onCreateView and filled only by the getMedia callback, so each new view
     * starts from an empty list.
     */
    ArrayList<media_data> post_page_data;
    GridView Media_list;
    CheckBox search;
    EditText search_box;
    ImageView back;

    int type[] = {1, 2, 1, 2, 1, 2, 1};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_media__page, container, false);
        empty = (TextView) view.findViewById(R.id.mtempty);
        post_page_data = new ArrayList<>();
        Media_list = (GridView) view.findViewById(R.id.Media_list);
        search = (CheckBox) view.findViewById(R.id.search);
        search_box = (EditText) view.findViewById(R.id.search_box);
        back = (ImageView) view.findViewById(R.id.back);
        LinearLayout rootlayout = (LinearLayout) view.findViewById(R.id.root);
        // An empty listener still makes the root clickable, so taps on blank areas are consumed
        // here instead of reaching views behind this layout.
        rootlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the page by popping the activity's top back-stack entry.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Called here rather than in onCreateView so that empty and Media_list, which the callback
        // writes to, are already bound.
        calSer();

        search.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // GONE rather than INVISIBLE frees the box's space when search is off.
                    search_box.setVisibility(View.VISIBLE);
                } else {
                    search_box.setVisibility(View.GONE);
                }


            }
        });
    }

    private void calSer() {
        // Without a connection no request is made and only a toast is shown, so the grid stays
        // empty.
        if (new CD(getActivity()).isConnectingToInternet()) {
            try {
                // The endpoint is the base URL string resource followed by the get_posts path from
                // UItem.
                String url = getString(R.string.app_url) + UItem.get_posts;
                JSONObject jobj = new JSONObject();
                jobj.put("personality_id", getString(R.string.pid));
                jobj.put("user_id", new DataBaseClass(getActivity()).getUserId("1"));
                // This page asks for post_type "6"; mandal_id and village_id are sent as empty
                // strings.
                jobj.put("post_type", "6");
                jobj.put("mandal_id", "");
                jobj.put("village_id", "");
                Log.e("posts", url + "\n" + jobj);
                getMedia(jobj, url);
            } catch (Exception e) {
                // Any failure while building the request is only logged, and no request is sent.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), "Internet Not Found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The callback runs after the request finishes, by which time the fragment may no longer be
     * attached to an activity; it then returns at once.
     */
    public void getMedia(JSONObject jobj, String url) {

        new CustomAsync(getActivity(), jobj, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                // The fragment may have been left before the answer came; it is dropped then.
                if (getActivity() == null) {
                    return;
                }
                Log.e("media resp", "" + response);
                // A null or empty response string counts as a failed request, and only the retry
                // toast is shown.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jobj = new JSONObject(response);
                        // org.json's getString coerces a numeric value to text, so a success of 1
                        // or "1" both match the checks below.
                        final String status = jobj.getString("success");
                        if (status.equals("1")) {

                            JSONArray jarray = jobj.getJSONArray("posts");
                            // Each entry yields one media_data; a missing title, post_data or id
                            // key throws, ends the loop in the catch below and leaves the grid
                            // without a new adapter.
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject obj = jarray.getJSONObject(i);
                                final media_data gdata = new media_data();
                                gdata.jobject = obj;
                                gdata.title = obj.getString("title");
                                gdata.type = 1;

                                if (gdata.type == 1) {
                                    // file_url comes from the top-level response, not from the
                                    // entry, and is put in front of the entry's post_data; e.g. a
                                    // file_url ending in "/uploads/" and post_data "a.jpg" give
                                    // ".../uploads/a.jpg".
                                    gdata.Image = jobj.getString("file_url") + obj.getString("post_data");
                                    gdata.video = "";
                                } else {
                                    gdata.Image = jobj.getString("file_url") + obj.getString("post_data");
                                    gdata.video = "";
                                }


                                gdata.id = obj.getString("id");
                                post_page_data.add(gdata);
                            }

                            // A success of 1 with an empty posts array shows the same message as
                            // status 5.
                            if (post_page_data.isEmpty()) {
                                empty.setText("No Posts Available");
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                // A new adapter is set on each successful response instead of an
                                // existing one being updated.
                                Media_list.setAdapter(new MediaAdapter(getActivity(), R.layout.posts_page_list_item1, post_page_data));
                                empty.setText("");
                                empty.setVisibility(View.GONE);
                            }

                        } else if (status.equals("2")) {
                            // Statuses 2 to 4 only show a toast and leave any earlier grid content
                            // in place.
                            Toast.makeText(getActivity(), "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        } else if (status.equals("3")) {
                            Toast.makeText(getActivity(), "user already existed", Toast.LENGTH_LONG).show();
                        } else if (status.equals("4")) {
                            Toast.makeText(getActivity(), "invalid details", Toast.LENGTH_LONG).show();
                        } else if (status.equals("5")) {
                            // Status 5 shows the empty message without touching the grid's
                            // adapter.
                            empty.setText("No Posts Available");
                            empty.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Malformed JSON or a missing key ends here; only the stack trace is
                        // printed, and the user sees no message.
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        }).execute();
    }

}
