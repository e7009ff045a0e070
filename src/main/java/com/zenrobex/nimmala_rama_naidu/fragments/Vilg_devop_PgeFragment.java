/*
 * Lets the user pick a mandal and then a village from two linked spinners filled by server calls,
 * then lists that village's posts and opens a chosen post in a full-screen dialog whose current
 * image can be shared. Control runs from onViewCreated to getmandals, then through the mandal
 * listener to getvillages, then through the village listener to calSer and getPosts. Each step is
 * started by the previous step's async answer or by a spinner choice. Both spinners keep a prompt
 * entry at position 0, so a chosen position p maps to id p-1 in mandalids or villageids, and
 * calSer needs both to be filled first. Tapping a row passes that post's JSON to show_popup, after
 * getPosts has added the comment count and file_url to it; the share button then goes through
 * Picasso and getLocalBitmapUri.
 */
package com.zenrobex.nimmala_rama_naidu.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.zenrobex.nimmala_rama_naidu.CustomPageAdapter;
import com.zenrobex.nimmala_rama_naidu.ExpandableTextView;
import com.zenrobex.nimmala_rama_naidu.R;
import com.zenrobex.nimmala_rama_naidu.adapters.PostsAdapter;
import com.zenrobex.nimmala_rama_naidu.db.DataBaseClass;
import com.zenrobex.nimmala_rama_naidu.task.CustomAsync;
import com.zenrobex.nimmala_rama_naidu.task.OnAsyncCompleteRequest;
import com.zenrobex.nimmala_rama_naidu.utils.CD;
import com.zenrobex.nimmala_rama_naidu.utils.UItem;
import com.zenrobex.nimmala_rama_naidu.utils.postss_data;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vilg_devop_PgeFragment extends Fragment {
    // Picasso holds a target weakly: the pending share keeps its own alive until it loads.
    Target shareTarget;

    /**
     * Backing list handed to PostsAdapter. getPosts clears and refills it in place, and row clicks
     * index into it by position.
     */
    ArrayList<postss_data> post_page_data;
    ListView listview;

    ArrayAdapter<String> arrayAdapter;
    SharedPreferences sp;
    /**
     * Spinner texts: index 0 is a prompt, and later entries are mandal names in the server's
     * order.
     */
    ArrayList<String> mandallist;
    ArrayList<String> villagelist;
    /**
     * Village ids in the same order as villagelist without its prompt, so villageids.get(p-1)
     * belongs to villagelist entry p.
     */
    ArrayList<String> villageids;
    PostsAdapter adapter;
    /**
     * Mandal ids sized to the server array, so mandalids[p-1] matches mandallist entry p. Stays
     * null until a mandal answer with success "1" arrives.
     */
    String[] mandalids;
    /**
     * Passed to PostsAdapter as its type value. This class never changes it.
     */
    int typee = 2;
    Spinner mandalsp, villagesp;
    /**
     * Made visible with "No Posts Available" when a post query yields nothing to list.
     */
    TextView empty;

    public Vilg_devop_PgeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_vilg_devop__pge, container, false);
        // The saved "state" and "const" strings in this preferences file are used to preselect a
        // mandal and a village by name.
        sp = getActivity().getSharedPreferences("Constituency", Context.MODE_PRIVATE);

        ImageView back = (ImageView) view.findViewById(R.id.back);

        back.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns to the fragment that was shown before this one.
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }

        );
        // Root layout of the inflated page.
        LinearLayout root = (LinearLayout) view.findViewById(R.id.root);
        // Consumes clicks so they don't reach views underneath
        root.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }
        );
        listview = (ListView) view.findViewById(R.id.listvieww);
        post_page_data = new ArrayList<>();
        empty = (TextView) view.findViewById(R.id.tempty);
        mandalsp = (Spinner) view.findViewById(R.id.spinner1);
        villagesp = (Spinner) view.findViewById(R.id.spinner2);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mandallist = new ArrayList<>();
        villagelist = new ArrayList<>();
        villageids = new ArrayList<>();
        // The adapter is bound once to post_page_data. Later loads change that list and call
        // update instead of binding a new adapter.
        adapter = new PostsAdapter(getActivity(), R.layout.posts_page_list_item, post_page_data, typee);
        listview.setAdapter(adapter);
        // Only the mandal list loads at start; villages and posts wait for spinner choices.
        // Without a connection only the toast is shown and both spinners stay empty.
        if (new CD(getActivity()).isConnectingToInternet()) {
            try {
                // The request body is an empty JSON object, so the query carries no filter.
                String url = getString(R.string.app_url) + UItem.getmandals;
                JSONObject jo = new JSONObject();
                Log.e("mandals", url + "\n" + jo);
                getmandals(jo, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), "Internet Not Found", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Builds the post query from the current spinner choices and the stored user, then hands it to
     * getPosts. It is called only from the village listener, after a village other than the prompt
     * is picked.
     */
    private void calSer() {
        if (new CD(getActivity()).isConnectingToInternet()) {


            try {
                String posturl = getString(R.string.app_url) + UItem.get_posts;
                JSONObject jo = new JSONObject();
                jo.put("personality_id", getString(R.string.pid));
                DataBaseClass db = new DataBaseClass(getActivity());
                // The user id is read from the local database with the key "1".
                String user_id = db.getUserId("1");
                jo.put("user_id", user_id);
                jo.put("post_type","3");
                // Both ids subtract one for the prompt entry: a mandal at position 2 and a village
                // at position 1 send mandalids[1] and villageids.get(0).
                jo.put("mandal_id",mandalids[mandalsp.getSelectedItemPosition() - 1]);
                jo.put("village_id",villageids.get(villagesp.getSelectedItemPosition() - 1));
                Log.e("posts", posturl + "\n" + jo);
                getPosts(jo, posturl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        else {
            Toast.makeText(getActivity(), "Internet Not Found", Toast.LENGTH_LONG).show();

        }
    }
    /**
     * Posts the request through CustomAsync. On a "success" of "1" it rebuilds the mandal spinner.
     * A null or empty answer gives a retry toast, and a parse error is only logged.
     */
    private void getmandals(JSONObject param,String url) {
        CustomAsync ca = new CustomAsync(getActivity(), param, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String result) {
                // The fragment may have been left before the answer came; it is dropped then.
                if (getActivity() == null) {
                    return;
                }
                if (result != null && !result.equals("")) {
                    try {

                        JSONObject j = new JSONObject(result);
                        if (j.getString("success").equals("1")) {
                            mandallist.clear();
                            final JSONArray mandals = j.getJSONArray("mandals");
                            // A new array is made on each good answer, so its length always
                            // matches this answer's mandal count.
                            mandalids = new String[mandals.length()];
                            Log.e("length", mandalids.length + "");
                            // The prompt at position 0 shifts every real mandal by one, which is
                            // why readers of mandalids subtract one.
                            mandallist.add("మండల్ ఎంచుకోండి");
                            for (int i = 0; i < mandals.length(); i++) {
                                JSONObject mandal = mandals.getJSONObject(i);
                                mandalids[i] = mandal.getString("id");
                                mandallist.add(mandal.getString("mandal_name"));
                                // The adapter and listener are set again on each pass of the loop.
                                // Each adapter wraps the same mandallist, so after the loop the
                                // spinner shows the prompt and every mandal.
                                arrayAdapter = new ArrayAdapter<String>(getActivity(),
                                        android.R.layout.simple_dropdown_item_1line,
                                        mandallist);
                                mandalsp.setAdapter(arrayAdapter);
                                mandalsp.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Position 0 is the prompt. Picking it sends no request
                                        // and keeps the village list already shown.
                                        if (mandalsp.getSelectedItemPosition() != 0) {
                                            if (new CD(getActivity()).isConnectingToInternet()) {
                                                try {
                                                    String url = getString(R.string.app_url) + UItem.getvillages;
                                                    JSONObject jo = new JSONObject();
                                                    // For example, a mandal at position 3 sends
                                                    // mandalids[2] as mandal_id.
                                                    jo.put("mandal_id", mandalids[mandalsp.getSelectedItemPosition() - 1]);
                                                    Log.e("villages", url + "\n" + jo);
                                                    getvillages(jo, url);

                                                } catch (Exception ex) {
                                                    Log.e("Exception", ex + "");
                                                }
                                            } else {

                                                Toast.makeText(getActivity(), "Please check your internet connectivity", Toast.LENGTH_LONG).show();
                                            }


                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                                // Preselects the mandal whose name equals the saved "state" text.
                                // The change of selection reaches the listener above, which loads
                                // that mandal's villages without a tap.
                                if (!sp.getString("state", "").equals("")) {
                                    mandalsp.setSelection(mandallist.indexOf(sp.getString("state", "")));
                                }
                            }

                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                        Log.e("Exception", e + "");
                    }
                } else {
                    Toast.makeText(getActivity(), "Please Retry", Toast.LENGTH_LONG).show();
                }
            }
        });
        ca.execute();
    }


    /**
     * Fills the village spinner for the chosen mandal, following the same pattern and status
     * handling as getmandals.
     */
    private void getvillages(JSONObject param, String url) {


        CustomAsync ca = new CustomAsync(getActivity(), param, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String result) {
                // The fragment may have been left before the answer came; it is dropped then.
                if (getActivity() == null) {
                    return;
                }
                if (result != null && !result.equals("")) {
                    try {

                        JSONObject j = new JSONObject(result);
                        if (j.getString("success").equals("1")) {
                            final JSONArray villages = j.getJSONArray("villages");
                            // Ids and names are cleared together, so their offset-by-one alignment
                            // holds. A new mandal replaces the previous mandal's villages.
                            villageids.clear();
                            villagelist.clear();
                            // Prompt entry at position 0, matching the mandal spinner's offset.
                            villagelist.add("గ్రామం ఎంచుకోండి");

                            for (int i = 0; i < villages.length(); i++) {
                                JSONObject village = villages.getJSONObject(i);
                                villageids.add(village.getString("id"));
                                villagelist.add(village.getString("village_name"));
                                arrayAdapter = new ArrayAdapter<String>(getActivity(),
                                        android.R.layout.simple_dropdown_item_1line,
                                        villagelist);
                                villagesp.setAdapter(arrayAdapter);
                                villagesp.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Only a real village triggers the post query. Moving back
                                        // to the prompt leaves the current posts on screen.
                                        if (villagesp.getSelectedItemPosition() != 0) {
                                            calSer();

                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                                // Preselects the village whose name equals the saved "const" text,
                                // which through the listener loads its posts.
                                if (!sp.getString("const", "").equals("")) {
                                    villagesp.setSelection(villagelist.indexOf(sp.getString("const", "")));
                                }
                            }

                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                        Log.e("Exception", e + "");
                    }
                } else {
                    Toast.makeText(getActivity(), "Please Retry", Toast.LENGTH_LONG).show();
                }
            }
        });
        ca.execute();

    }

    /**
     * Parses the posts answer into post_page_data, skipping posts of type 1. It then refreshes the
     * list, the empty label and the row click handler. Status codes "2" to "5" each get a toast or
     * the empty label.
     */
    public void getPosts(JSONObject obj1, String url) {

        CustomAsync ca = new CustomAsync(getActivity(), obj1, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String result) {
                // The fragment may have been left before the answer came; it is dropped then.
                if (getActivity() == null) {
                    return;
                }



                Log.e("media resp", result + "");


                if (result != null && !result.equals("")) {
                    Log.e("else", "response");


                    try {
                        JSONObject jo = new JSONObject(result);
                        String successs = jo.getString("success");


                        // Old posts are removed before the status is checked. Any answer that
                        // parses therefore empties the list, and only status "1" fills it again.
                        post_page_data.clear();
                        adapter.update(getActivity(), post_page_data);

                        if (successs.equals("1")) {
                            Log.e("if", "response");

                            JSONArray jsonarray = jo.getJSONArray("posts");
                            for (int i = 0; i < jsonarray.length(); i++) {
                                Log.e("for", "res");

                                JSONObject c = jsonarray.getJSONObject(i);
                                // Comment counts sit in one object keyed by post id, not inside
                                // each post. A post whose id is missing from it has no
                                // comments.
                                JSONObject comments = jo.getJSONObject("postcommentscount");
                                String postType = c.getString("type");
                                // Type 1 posts are dropped here, so they never reach the list or
                                // the popup.
                                if (Integer.parseInt(postType) != 1) {
                                    postss_data mpd = new postss_data();
                                    mpd.title = c.getString("title");
                                    mpd.type = Integer.parseInt(c.getString("type"));
                                    mpd.likes = c.getString("post_like_count");
                                    // For type 2, post_data is a comma-separated list of file
                                    // names and the first one becomes the row image. Example:
                                    // "a.jpg,b.jpg" gives file_url+"a.jpg", while an empty
                                    // post_data gives file_url alone. Types other than 2 and 3
                                    // keep the default Image and video of postss_data.
                                    if (mpd.type == 2) {
                                        if (c.getString("post_data").equals("")) {
                                            mpd.Image = jo.getString("file_url") + "";
                                            mpd.video = "";
                                        } else {
                                            String[] imgs = c.getString("post_data").split(",");
                                            mpd.Image = jo.getString("file_url") + imgs[0];
                                            mpd.video = "";
                                        }
                                    } else if (mpd.type == 3) {
                                        // For type 3 the thumbnail is the row image and post_data
                                        // the video file, both prefixed with file_url.
                                        mpd.Image = jo.getString("file_url") + c.getString("thumbnail");
                                        mpd.video = jo.getString("file_url") + c.getString("post_data");
                                    }

                                    mpd.id = c.getString("id");
                                    // The count and file_url are written into the post's own JSON,
                                    // because show_popup receives only that object. Example:
                                    // postcommentscount {"12":"4"} gives post 12 the value "4" and
                                    // every other post "0".
                                    c.put("comments", comments.optString(c.getString("id"), "0"));
                                    c.put("file_url", jo.getString("file_url"));
                                    mpd.jobject = c;
                                    mpd.comments = comments.optString(c.getString("id"), "0");
                                    post_page_data.add(mpd);

                                }
                            }
                            Log.e("data", "mdx");
                            // The empty label changes only for status "1" here and for status "5"
                            // below; other codes leave it as it was.
                            if (post_page_data.isEmpty()) {
                                empty.setText("No Posts Available");
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                Log.e("exp", "data");
                                empty.setText("");
                                empty.setVisibility(View.GONE);
                                Log.e("exp1", "data1");

                            }

                            adapter.update(getActivity(), post_page_data);
                            // The row position i is used directly as an index into post_page_data,
                            // the list passed to the adapter.
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                                    show_popup(post_page_data.get(i).getJobject());
                                }
                            });


                        } else if (successs.equals("2")) {

                            // Status "2" to "4" only toast. The list was already cleared above.
                            Toast.makeText(getActivity(), "failed/all parameters needed", Toast.LENGTH_LONG).show();

                        } else if (successs.equals("3")) {

                            Toast.makeText(getActivity(), "user already existed", Toast.LENGTH_LONG).show();

                        } else if (successs.equals("4")) {

                            Toast.makeText(getActivity(), "invalid details", Toast.LENGTH_LONG).show();

                        } else if (successs.equals("5")) {
                            empty.setText("No Posts Available");

                            empty.setVisibility(View.VISIBLE);

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_LONG).show();

                }
            }
        });
        ca.execute();

    }
    /**
     * Shows one post's JSON in a full-screen dialog with a swipe pager, title, expandable
     * description, close button and share button. If a needed key is missing, setup stops at that
     * point but the dialog is still shown.
     */
    public void show_popup(final JSONObject j) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.posts_discription_popup);
        final CustomPageAdapter mCustomPagerAdapter;
        final ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.viewpager);
        try {
            ExpandableTextView discr = (ExpandableTextView) dialog.findViewById(R.id.expand_text_view);
            final TextView Title = (TextView) dialog.findViewById(R.id.title);
            ImageView close = (ImageView) dialog.findViewById(R.id.back);
            close.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }

            );
            // Pages for type "3" come from the comma-separated thumbnail field and pages for other
            // types from post_data. Example: "a.jpg,b.jpg" gives two pages.
            if (j.getString("type").equals("3")) {
                String[] str = j.getString("thumbnail").split(",");
                mCustomPagerAdapter = new CustomPageAdapter(getActivity(), str, j.getString("file_url"), j.getString("type"), j);
                viewPager.setAdapter(mCustomPagerAdapter);
            } else {
                String[] str = j.getString("post_data").split(",");
                mCustomPagerAdapter = new CustomPageAdapter(getActivity(), str, j.getString("file_url"), j.getString("type"), j);
                viewPager.setAdapter(mCustomPagerAdapter);
            }

            discr.setText(j.getString("description"));
            Title.setText(j.getString("title"));
            ImageView share = (ImageView) dialog.findViewById(R.id.share);
            share.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Shares the page now visible: file_url plus the adapter's res
                                // entry at the pager's current item. The target is kept in
                                // shareTarget so it stays referenced while loading. A failed load
                                // does nothing.
                                Picasso.with(FacebookSdk.getApplicationContext()).load(j.getString("file_url") + mCustomPagerAdapter.res[viewPager.getCurrentItem()]).into(shareTarget = new Target() {
                                    @Override

                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        // A share whose image comes after the fragment was left is dropped.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        // The chooser carries the post title as text and the saved
                                        // PNG as the stream. If the title is missing, the stream
                                        // is not attached either, because both puts share one try.
                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                        intent.setType("image/*");
                                        try {
                                            intent.putExtra(Intent.EXTRA_TEXT, j.getString("title"));
                                            intent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        getActivity().startActivity(Intent.createChooser(intent, "Share Image"));
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {

                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Layout is set after the content so the dialog window fills the screen both ways.
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();

    }
    /**
     * Writes the bitmap as a PNG into the app's external pictures folder and returns a content URI,
     * or null if writing fails. The time-based name keeps each share in a new file. PNG is
     * lossless, so the quality value 90 has no effect.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // The authority must match a FileProvider declared in the manifest under this package
            // name plus ".fileprovider".
            bmpUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri; }
}
