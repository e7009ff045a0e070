/*
 * Fetches the posts of post type 4, lists them and opens a full-screen detail dialog for a tapped
 * post. onViewCreated attaches one PostsAdapter over post_page_data and then calls calSer, which
 * builds the request and passes it to getPosts. The getPosts callback refills that same list,
 * skips entries of type 1, and hands the list to the adapter through update. Each kept entry's
 * JSON gains its comment count and the response's file_url, so show_popup can build its pager and
 * URLs from that object alone. The dialog's share button loads the current page's image with
 * Picasso, writes it to a file through getLocalBitmapUri and offers it in a share chooser.
 */
package com.zenrobex.nimmala_rama_naidu.fragments;

import android.app.Dialog;
import android.content.Intent;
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

public class MyConsituencyPageFragment extends Fragment {
    // Picasso holds a target weakly: the pending share keeps its own alive until it loads.
    Target shareTarget;

    ListView listview;
    PostsAdapter adapter;
    ArrayList<postss_data> post_page_data;
    /**
     * Passed to PostsAdapter; it has the same value as the post_type sent in calSer.
     */
    int typee = 4;
    TextView empty;
    Spinner mandalsp, villagesp;
    String mandalids[];
    ArrayList<String> mandallist;
    ArrayList<String> villagelist;
    ArrayList<String> villageids;
    ArrayAdapter<String> arrayAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_constituency_page, container, false);

        listview = (ListView) view.findViewById(R.id.listvieww);
        post_page_data = new ArrayList<>();
        empty = (TextView) view.findViewById(R.id.tempty);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the page by popping the activity's top back-stack entry.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        LinearLayout rootlayout = (LinearLayout) view.findViewById(R.id.root);
        // An empty listener makes the root clickable, so taps on blank areas do not fall through
        // to views behind this layout.
        rootlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is made once over the still-empty list before calSer runs, so the callback
        // only calls update; post_page_data is therefore cleared and refilled, never replaced.
        adapter = new PostsAdapter(getActivity(), R.layout.posts_page_list_item, post_page_data, typee);
        listview.setAdapter(adapter);

        calSer();
    }

    private void calSer() {
        if (new CD(getActivity()).isConnectingToInternet()) {
            try {
                String url = getString(R.string.app_url) + UItem.get_posts;
                JSONObject jobj = new JSONObject();
                jobj.put("personality_id", getString(R.string.pid));
                jobj.put("user_id", new DataBaseClass(getActivity()).getUserId("1"));
                // post_type "4" selects this page's posts; both area ids are sent as empty
                // strings.
                jobj.put("post_type", "4");
                jobj.put("mandal_id", "");
                jobj.put("village_id", "");
                Log.e("posts", url + "\n" + jobj);
                getPosts(jobj, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), "Internet Not Found", Toast.LENGTH_LONG).show();
        }
    }

    public void getPosts(JSONObject jobj, String url) {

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
                    Log.e("else", "response");
                    try {
                        JSONObject jobj = new JSONObject(response);
                        final String status = jobj.getString("success");
                        // Cleared before the status is checked, so a repeated response never
                        // appends to earlier results.
                        post_page_data.clear();
                        if (status.equals("1")) {
                            Log.e("if", "response");
                            JSONArray jarray = jobj.getJSONArray("posts");
                            for (int i = 0; i < jarray.length(); i++) {
                                Log.e("for", "res");
                                JSONObject obj = jarray.getJSONObject(i);
                                // postcommentscount is a top-level object keyed by post id; it is
                                // read inside the loop, and a response without it throws on the
                                // first entry.
                                JSONObject comments = jobj.getJSONObject("postcommentscount");
                                // Entries of type 1 are skipped; type arrives as a string, and a
                                // non-numeric value throws NumberFormatException, which the catch
                                // below takes.
                                if (Integer.parseInt(obj.getString("type")) != 1) {
                                    final postss_data gdata = new postss_data();
                                    gdata.title = obj.getString("title");
                                    gdata.type = Integer.parseInt(obj.getString("type"));
                                    gdata.likes = obj.getString("post_like_count");

                                    // For type 2, post_data may list several comma-separated file
                                    // names, and only the first becomes the list image; e.g.
                                    // "a.jpg,b.jpg" gives file_url + "a.jpg". An empty post_data
                                    // leaves just file_url.
                                    if (gdata.type == 2) {
                                        if (obj.getString("post_data").equals("")) {
                                            gdata.Image = "" + jobj.getString("file_url");
                                            gdata.video = "";
                                        } else {
                                            String img[] = obj.getString("post_data").split(",");
                                            gdata.Image = jobj.getString("file_url") + img[0];
                                            gdata.video = "";
                                        }

                                    } else if (gdata.type == 3) {
                                        // Type 3 shows its thumbnail in the list and keeps the
                                        // full post_data URL as the video; other types set neither
                                        // field here.
                                        gdata.Image = jobj.getString("file_url") + obj.getString("thumbnail");
                                        gdata.video = jobj.getString("file_url") + obj.getString("post_data");
                                    }

                                    gdata.id = obj.getString("id");

                                    // The entry is enriched before it is stored so show_popup can
                                    // read comments and file_url from it; a post id missing from
                                    // the counts gives "0".
                                    obj.put("comments", comments.optString(obj.getString("id"), "0"));
                                    obj.put("file_url", jobj.getString("file_url"));

                                    gdata.jobject = obj;
                                    gdata.comments = comments.optString(obj.getString("id"), "0");

                                    post_page_data.add(gdata);
                                }


                            }
                            Log.e("data", "mdx");
                            if (post_page_data.isEmpty()) {
                                empty.setText("No Posts Available");
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                Log.e("exp", "data");
                                empty.setText("");
                                empty.setVisibility(View.GONE);
                                Log.e("exp1", "data1");
                            }
                            // The adapter receives the list even when it is empty.
                            adapter.update(getActivity(), post_page_data);

                            // Set again on each successful response; the tapped position is looked
                            // up in post_page_data to find its post.
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                    // Opens the dialog with the enriched entry JSON built above.
                                    show_popup(post_page_data.get(position).getJobject());
                                }
                            });

                        } else if (status.equals("2")) {
                            // Statuses 2 to 4 only show a toast.
                            Toast.makeText(getActivity(), "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        } else if (status.equals("3")) {
                            Toast.makeText(getActivity(), "user already existed", Toast.LENGTH_LONG).show();
                        } else if (status.equals("4")) {
                            Toast.makeText(getActivity(), "invalid details", Toast.LENGTH_LONG).show();
                        } else if (status.equals("5")) {
                            // Status 5 shows the empty message; the list was already cleared
                            // above.
                            empty.setText("No Posts Available");
                            empty.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Malformed JSON or a missing key ends here with only a printed stack
                        // trace; entries added before the failure stay in post_page_data.
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        }).execute();
    }


    /**
     * Builds a full-screen dialog for one post with a pager over its files, a title, an expandable
     * description and a share button. Type "3" pages through the comma-separated thumbnail names
     * and every other type through post_data, each joined to the file_url stored in the post. A
     * JSON error stops the setup in the catch, but the dialog is still shown.
     */
    public void show_popup(final JSONObject post) {
        final Dialog dialog = new Dialog(getActivity());
        // The title bar has to be removed before setContentView, because requesting a window
        // feature after content is added throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.posts_discription_popup);

        final ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.viewpager);
        ExpandableTextView description = (ExpandableTextView) dialog.findViewById(R.id.expand_text_view);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        ImageView back = (ImageView) dialog.findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Final so the share listener can read its res array for the page currently shown.
        final CustomPageAdapter mCustomPagerAdapter;
        try {
            if (post.getString("type").equals("3")) {
                // e.g. thumbnail "t1.jpg,t2.jpg" gives a pager with two pages.
                String res[] = post.getString("thumbnail").split(",");
                mCustomPagerAdapter = new CustomPageAdapter(getActivity(), res, post.getString("file_url"), post.getString("type"), post);
                viewPager.setAdapter(mCustomPagerAdapter);
            } else {
                String res[] = post.getString("post_data").split(",");
                mCustomPagerAdapter = new CustomPageAdapter(getActivity(), res, post.getString("file_url"), post.getString("type"), post);
                viewPager.setAdapter(mCustomPagerAdapter);
            }

            description.setText(post.getString("description"));
            title.setText(post.getString("title"));

            ImageView share = (ImageView) dialog.findViewById(R.id.share);

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Shares the page currently shown by downloading the same file name again
                        // with Picasso.
                        Picasso.with(FacebookSdk.getApplicationContext()).load(post.getString("file_url") + mCustomPagerAdapter.res[viewPager.getCurrentItem()]).into(shareTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // A share whose image comes after the fragment was left is dropped.
                                if (getActivity() == null) {
                                    return;
                                }
                                final Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("image/*");
                                try {
                                    intent.putExtra(Intent.EXTRA_TEXT, post.getString("title"));
                                    intent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // createChooser asks the user for a target app on each share
                                // instead of using a default.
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
            });

        } catch (Exception e) {
            e.printStackTrace();

        }

        Window window = dialog.getWindow();
        // Set after setContentView so the dialog fills the screen instead of wrapping its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Writes the bitmap to the app's external pictures folder and returns a content Uri, or null if
     * writing fails.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            // The file goes into app-specific external storage, and the millisecond timestamp
            // keeps successive shares from overwriting each other.
            File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // The authority is the package name plus ".fileprovider" and must match a FileProvider
            // declared under that name whose paths cover this folder; otherwise getUriForFile
            // throws IllegalArgumentException.
            bmpUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }
}
