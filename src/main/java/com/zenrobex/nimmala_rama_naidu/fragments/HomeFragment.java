/*
 * Shows the feed of type "1" posts and lets the user open a post in a full-screen dialog and share
 * the image on its current page. onCreateView binds the views and starts calSer, which builds the
 * request that getPosts sends; the callback fills post_page_data, sets a PostsAdapter and makes
 * each row call show_popup with that post's stored JSON. show_popup reads file_url from that JSON,
 * which getPosts copied in, and its share button loads the image through Picasso, saves it with
 * getLocalBitmapUri and opens a share chooser. Two header controls open the Facebook page and push
 * Profile_pageFragment.
 */
package com.zenrobex.nimmala_rama_naidu.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.zenrobex.nimmala_rama_naidu.CustomPageAdapter;
import com.zenrobex.nimmala_rama_naidu.ExpandableTextView;
import com.zenrobex.nimmala_rama_naidu.db.DataBaseClass;
import com.zenrobex.nimmala_rama_naidu.R;
import com.zenrobex.nimmala_rama_naidu.adapters.PostsAdapter;
import com.zenrobex.nimmala_rama_naidu.task.CustomAsync;
import com.zenrobex.nimmala_rama_naidu.task.OnAsyncCompleteRequest;
import com.zenrobex.nimmala_rama_naidu.utils.CD;
import com.zenrobex.nimmala_rama_naidu.utils.UItem;
import com.zenrobex.nimmala_rama_naidu.utils.postss_data;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    // Picasso holds a target weakly: the pending share keeps its own alive until it loads.
    Target shareTarget;
   GridView Home_grid;
   ImageView follow;
    ListView homelist;
   ArrayList<postss_data> post_page_data;
    CircularImageView profiled;
   PostsAdapter adapter;
   /**
    * Passed to each PostsAdapter built here; never changed from 1.
    */
   int typee=1;
    TextView empty;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_fragment, container, false);
        homelist=v.findViewById(R.id.listview);
        post_page_data=new ArrayList<>();
        empty=v.findViewById(R.id.tempty);
        Home_grid=(GridView)v.findViewById(R.id.home_items);
        follow=v.findViewById(R.id.follow);
        profiled=v.findViewById(R.id.profiled);

        // Started before the click listeners are set and before the view is returned; the views it
        // fills are bound above, and the answer is handled later in the callback.
        calSer();

        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getOpenFacebookIntent always returns an intent, either for the app or for the
                // web page, so startActivity always gets one.
                Intent facebookIntent = getOpenFacebookIntent(getActivity());
                startActivity(facebookIntent);
            }
        });

        profiled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // add rather than replace keeps this fragment beneath the profile, and the back
                // stack entry lets the back button remove the profile again.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                Profile_pageFragment profileFragment = new Profile_pageFragment();
                ft.add(R.id.fragmentContainer,profileFragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        return v;


    }

    /**
     * Returns a view intent for the page: the app URI when the Facebook app package is found,
     * otherwise the web address. getPackageInfo throws NameNotFoundException for a missing
     * package, and the broad catch turns that, or any other failure, into the web fallback.
     */
    public static Intent getOpenFacebookIntent(Context context) {
        try {
            context.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0); //Checks if FB is even installed.
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://page/000000000000000")); //Trys to make intent with FB's URI
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/examplepage/")); //catches and opens a url to the desired page
        }
    }


    /**
     * The same request as the other post list, but with post_type "1"; with no connection only a
     * toast is shown and nothing is sent.
     */
    private void calSer(){
        CD cd=new CD(getActivity());
        if (cd.isConnectingToInternet()) {
            try {
                String url=getString(R.string.app_url)+UItem.get_posts;
                JSONObject params=new JSONObject();
                params.put("personality_id",getString(R.string.pid));
                params.put("user_id",new DataBaseClass(getActivity()).getUserId("1"));
                params.put("post_type","1");
                params.put("mandal_id","");
                params.put("village_id","");
                Log.e("login", url+"\n"+params);
               getPosts(params,url);

            }catch (Exception e){
                e.printStackTrace();
            }

        }else{
            Toast.makeText(getActivity(),"Internet Not Found",Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Builds and shows a full-screen dialog for one post: a pager of its files with a page
     * indicator, its title and expandable description, a back button and a share button. j must
     * carry file_url, which getPosts puts into each post's JSON; a missing key throws inside the
     * try, and the dialog is still shown with whatever was filled in before that.
     */
    public void show_popup(final JSONObject j) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.posts_discription_popup);
        final ViewPager viewPager =dialog.findViewById(R.id.viewpager);
        ExpandableTextView text=dialog.findViewById(R.id.expand_text_view);
        TextView title=dialog.findViewById(R.id.title);
        ImageView back=dialog.findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        try{
            final CustomPageAdapter mCustomPagerAdapter;
            String[] single;
            // Type "3" posts page through their comma-separated thumbnail entries and other types
            // through post_data, so post_data "p1.jpg,p2.jpg" gives a two-page pager. The adapter
            // also receives file_url, the type and the whole post.
            if(j.getString("type").equals("3")){
                single=j.getString("thumbnail").split(",");
                mCustomPagerAdapter = new CustomPageAdapter(getActivity(),single,j.getString("file_url"),j.getString("type"),j);
                viewPager.setAdapter(mCustomPagerAdapter);
            }else{
                single=j.getString("post_data").split(",");
                mCustomPagerAdapter = new CustomPageAdapter(getActivity(),single,j.getString("file_url"),j.getString("type"),j);
                viewPager.setAdapter(mCustomPagerAdapter);
            }


            // The indicator is the dialog's own, attached to its pager.
            CircleIndicator indicator = (CircleIndicator) dialog.findViewById(R.id.indicator);
            indicator.setViewPager(viewPager);
            text.setText(j.getString("description"));
            title.setText(j.getString("title"));

            ImageView share=dialog.findViewById(R.id.share);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The URL is file_url plus the adapter's res entry at the pager's current
                        // position. Assigning shareTarget replaces any earlier pending target, so
                        // only the latest tap's target is held.
                        Picasso.with(FacebookSdk.getApplicationContext()).load(j.getString("file_url") + mCustomPagerAdapter.res[viewPager.getCurrentItem()]).into(shareTarget = new Target() {
                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                            }

                            @Override
                            public void onBitmapLoaded(Bitmap bitmap,
                                                       Picasso.LoadedFrom from) {
                                // A share whose image comes after the fragment was left is dropped.
                                if (getActivity() == null) {
                                    return;
                                }
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.setType("image/*");
                                // If the title lookup throws, the stream extra is skipped too, and
                                // the chooser still opens without an image.
                                try {
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, j.getString("title"));
                                    sendIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // This runs when the image load finishes.
                                getActivity().startActivity(Intent.createChooser(sendIntent, "Share Image"));
                            }

                            // A failed load does nothing, so the tap has no visible effect.
                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

        // These steps sit outside the try, so the dialog fills the screen and is shown even when
        // filling its content failed.
        Window window =dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();

    }

    /**
     * Writes the bitmap as a PNG into the app's external pictures directory and returns a
     * FileProvider content URI that other apps can read through the share intent. The name carries
     * the current time in milliseconds, so each share writes a new file. An IOException gives
     * null. PNG is lossless, so the quality value 90 has no effect. The authority must match a
     * FileProvider declared as this package name plus ".fileprovider" covering that directory, or
     * getUriForFile throws IllegalArgumentException.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file =  new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES),"share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Sends the request and parses the answer the same way as the type 2 list, and in addition
     * makes each row open show_popup.
     */
    public void getPosts(JSONObject main,String url){
        new CustomAsync(getActivity(), main, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String result) {
                // The fragment may have been left before the answer came; it is dropped then.
                if (getActivity() == null) {
                    return;
                }
                Log.e("media resp", ""+result);
                if (result != null && !result.equals("")) {
                    Log.e("else","response");
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String success = jsonObject.getString("success");

                        // "1" fills the list; "2" to "4" give toasts, "5" the empty label, and any
                        // other value changes nothing.
                        if (success.equals("1")) {
                            Log.e("if","response");
                            post_page_data.clear();
                            JSONArray jsonarry=jsonObject.getJSONArray("posts");
                            for(int i=0; i<jsonarry.length(); i++){
                                Log.e("for","res");
                                JSONObject c = jsonarry.getJSONObject(i);
                                // Fetched from the root object on every pass; it maps a post id to
                                // its comment count, and ids it lacks count as "0" below.
                                JSONObject commentscount=jsonObject.getJSONObject("postcommentscount");
                                // Type 1 entries are left out of the list; a non-numeric type
                                // throws and ends the loop through the catch below.
                                if (Integer.parseInt(c.getString("type"))!=1) {
                                    postss_data pd = new postss_data();
                                    pd.title = c.getString("title");
                                    pd.type = Integer.parseInt(c.getString("type"));
                                    pd.likes = c.getString("post_like_count");
                                    // With file_url "U/" and post_data "a.jpg,b.jpg", the row
                                    // shows "U/a.jpg", while the popup later pages through both
                                    // files.
                                    if (pd.type == 2) {
                                        if (c.getString("post_data").equals("")) {
                                            pd.Image = ""+ jsonObject.getString("file_url");
                                            pd.video = "";
                                        } else {
                                            String[] splited = c.getString("post_data").split(",");
                                            pd.Image = jsonObject.getString("file_url") + splited[0];
                                            pd.video = "";
                                        }
                                    } else if (pd.type == 3) {
                                        pd.Image =jsonObject.getString("file_url") + c.getString("thumbnail");
                                        pd.video = jsonObject.getString("file_url") + c.getString("post_data");
                                    }
                                    pd.id=c.getString("id");
                                    // file_url is copied into each post here because show_popup
                                    // receives only this object and reads file_url from it.
                                    c.put("comments",commentscount.optString(c.getString("id"), "0"));
                                    c.put("file_url",jsonObject.getString("file_url"));
                                    pd.jobject=c;
                                    pd.comments=commentscount.optString(c.getString("id"), "0");
                                    post_page_data.add(pd);
                                }
                            }
                            Log.e("data", "mdx");

                            // Also true when every returned post was type 1 and was filtered out.
                            if (post_page_data.isEmpty()) {
                                empty.setText("No Posts Available");
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                Log.e("exp", "data");
                                adapter = new PostsAdapter(getActivity(), R.layout.posts_page_list_item, post_page_data,typee);
                                homelist.setAdapter(adapter);
                                // The listener reads post_page_data at click time, and the row
                                // position indexes that list, which is the one handed to the
                                // adapter.
                                homelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        show_popup(post_page_data.get(position).getJobject());
                                    }
                                });
                                empty.setText("");
                                empty.setVisibility(View.GONE);
                                Log.e("exp1", "data1");
                            }

                        }
                        else if (success.equals("2")) {
                            Toast.makeText(getActivity(),"failed/all parameters needed",Toast.LENGTH_LONG).show();

                        }
                        else  if (success.equals("3")) {
                            Toast.makeText(getActivity(),"user already existed",Toast.LENGTH_LONG).show();

                        }else  if (success.equals("4")) {
                            Toast.makeText(getActivity(),"invalid details",Toast.LENGTH_LONG).show();

                        }
                        else  if (success.equals("5")) {
                            empty.setText("No Posts Available");
                            empty.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null or empty body only shows a toast; the current list stays as it was.
                    Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_LONG).show();
                }

            }
        }).execute();
    }

    /**
     * Both arguments are ignored: the fragment is created without an arguments bundle, unlike
     * Manifesto.newInstance.
     */
    public static HomeFragment newInstance(String text, JSONObject data) {
        return new HomeFragment();
    }

    /**
     * Builds a view intent for url that goes through the Facebook app's web-view route when the
     * app is installed and enabled, and is a plain link otherwise; a missing package is caught and
     * falls back to the plain link. The url is appended to the app URI as is, without encoding.
     */
    public static Intent newFacebookIntent(PackageManager pm, String url) {
        Uri uri = Uri.parse(url);
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

}
