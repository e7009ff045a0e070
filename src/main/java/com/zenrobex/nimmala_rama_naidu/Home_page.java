/*
 * Drives the app's home screen: a full-screen activity with a tile grid, a slide-out navigation
 * drawer and a list of recent posts fetched from the server. onCreate starts three requests
 * through CustomAsync, for the posts feed, the website URL and the user profile. Each request's
 * callback parses a JSON reply keyed by a "success" status code. The posts callback turns the feed
 * into postss_data rows for PostsAdapter and keeps each row's raw JSON, enriched with comment
 * count and file base URL. Tapping a row passes that JSON to show_popup, which builds a paged
 * dialog from it. Tiles and drawer entries open other activities or log the user out.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.zenrobex.nimmala_rama_naidu.adapters.PostsAdapter;
import com.zenrobex.nimmala_rama_naidu.db.DataBaseClass;
import com.zenrobex.nimmala_rama_naidu.db.GetSet;
import com.zenrobex.nimmala_rama_naidu.task.CustomAsync;
import com.zenrobex.nimmala_rama_naidu.task.OnAsyncCompleteRequest;
import com.zenrobex.nimmala_rama_naidu.utils.CD;
import com.zenrobex.nimmala_rama_naidu.utils.UItem;
import com.zenrobex.nimmala_rama_naidu.utils.postss_data;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Home_page extends FragmentActivity implements View.OnClickListener {
    DrawerLayout drawerLayout;
    ListView menu_list;
    /**
     * Drawer labels, paired index by index with the icons in res. The loop in onCreate reads
     * res[i] for every index of this array, so both arrays must keep the same length.
     */
    String menu_names[] = {"డాక్టర్ కిరణ్ కుమార్ గురించి", "నా గ్రామం/మండల్ అభివృద్ధి", "నా నియోజకవర్గ అభివృద్ధి", "సేవా ఫౌండేషన్", "సామాజిక సేవ కార్యక్రమాలు", "గ్యాలరీ", "నా ప్రొఫైల్", "లాగ్అవుట్"};
    String textfield[] = {"On behalf of pasupu-kumkuma padhakam, dr.kiran kumar is giving check to dwakara ladies", "At seva foundation, dr.kiran kumar is giving panimatlu to geetha workers"};
    int res[] = {R.drawable.posts_black, R.drawable.calendar_black, R.drawable.notifications_black, R.drawable.events_black, R.drawable.followers_black, R.drawable.favorites_black, R.drawable.user_black, R.drawable.signout};
    int res1[] = {R.drawable.posts, R.drawable.calendar, R.drawable.notifications, R.drawable.events, R.drawable.followers, R.drawable.favorites, R.drawable.user1, R.drawable.downloads, R.drawable.settings};
    String HOME_ITEMS[] = {"Posts", "Calendar", "Notifications", "My Constituency", "Media", "Favourite Posts", "My Profile", "Downloads", "Settings"};
    LinearLayout main_layout;
    RelativeLayout item1, item2, item3, item4, item5, item6, item7, item8, item9;
    ListView homelist;
    GridView Home_grid;
    PostsAdapter adapter;
    /**
     * empty is the placeholder text shown in place of the post list when the feed has no listable
     * posts.
     */
    TextView uname, title, empty;
    CircularImageView profiled, profile;
    ImageView menu, follow;
    RelativeLayout left_drawer, main_content;
    Typeface typeface, typeface1;
    /**
     * list holds the drawer rows built from menu_names and res; list2 is only allocated here.
     */
    ArrayList<Menu_item_data> list, list2;
    /**
     * Rows for the home post list. getPosts clears and refills this list, and show_popup reads
     * back each row's JSON by the tapped position.
     */
    ArrayList<postss_data> post_page_data;
    /**
     * Preferences file "Notif", where get_website_url stores the website_post_url value.
     */
    SharedPreferences sp;
    /**
     * Passed unchanged to PostsAdapter as its type argument.
     */
    int typee = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes come before setContentView, because Android rejects
        // requestWindowFeature once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.home_page);
        menu_list = (ListView) findViewById(R.id.menu_data);
        homelist = (ListView) findViewById(R.id.listview);
        Home_grid = (GridView) findViewById(R.id.home_items);
        menu = (ImageView) findViewById(R.id.menu);
        follow = (ImageView) findViewById(R.id.follow);
        uname = (TextView) findViewById(R.id.profile_title);
        profiled = (CircularImageView) findViewById(R.id.profiled);
        profile = (CircularImageView) findViewById(R.id.profile);
        list = new ArrayList<>();
        list2 = new ArrayList<>();
        post_page_data = new ArrayList<>();
        title = (TextView) findViewById(R.id.title);
        empty = (TextView) findViewById(R.id.tempty);
        // The posts request starts before the tiles and drawer are wired up. Its results only
        // reach the screen later, through the CustomAsync callback.
        calSer();
        // sp has to be assigned before get_website_url runs, because that request's callback
        // writes into this field.
        sp = getSharedPreferences("Notif", MODE_PRIVATE);
        CD con = new CD(Home_page.this);
        // Both requests below share one payload and run only when CD reports a connection. Any
        // exception while building the payload is swallowed, so neither request is sent.
        if (con.isConnectingToInternet()) {
            JSONObject jobject = new JSONObject();
            try {
                jobject.put("personality_id", getString(R.string.pid));
                // The user id comes from whatever DataBaseClass returns for key "1". The logout
                // paths delete that same "1" entry.
                jobject.put("user_id", new DataBaseClass(Home_page.this).getUserId("1"));
                String Url = getResources().getString(R.string.app_url) + UItem.abt_achv_cntct;
                get_website_url(jobject, Url);
                String Url2 = getResources().getString(R.string.app_url) + UItem.getuserProfileService;
                getUserProfile(jobject, Url2);
            } catch (Exception e) {
            }

        }
        item1 = (RelativeLayout) findViewById(R.id.itme1);
        item2 = (RelativeLayout) findViewById(R.id.itme2);
        item3 = (RelativeLayout) findViewById(R.id.itme3);
        item4 = (RelativeLayout) findViewById(R.id.itme4);
        item5 = (RelativeLayout) findViewById(R.id.itme5);
        item6 = (RelativeLayout) findViewById(R.id.itme6);
        item7 = (RelativeLayout) findViewById(R.id.itme7);
        item8 = (RelativeLayout) findViewById(R.id.itme8);
        item9 = (RelativeLayout) findViewById(R.id.itme9);
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
        item5.setOnClickListener(this);
        item6.setOnClickListener(this);
        item7.setOnClickListener(this);
        item8.setOnClickListener(this);
        item9.setOnClickListener(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        left_drawer = (RelativeLayout) findViewById(R.id.left_drawer);
        main_content = (RelativeLayout) findViewById(R.id.main_content);
        main_layout = (LinearLayout) findViewById(R.id.main_layout);
        // Builds one Menu_item_data per label. With eight labels and eight icons, the drawer gets
        // eight rows.
        for (int i = 0; i < menu_names.length; i++) {
            Menu_item_data item = new Menu_item_data();
            item.res = res[i];
            item.name = menu_names[i];
            list.add(item);
        }
        menu_list.setAdapter(new Menu_adapter(Home_page.this, R.layout.menu_list_item, list));
        menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawers();
                // Drawer positions follow menu_names order. Positions 0 through 6 each open a
                // screen, and position 7 logs out.
                if (position == 0)
                    startActivity(new Intent(Home_page.this, Profile_page.class));
                if (position == 1)
                    startActivity(new Intent(Home_page.this, Vilg_devop_Pge.class));
                if (position == 2)
                    startActivity(new Intent(Home_page.this, MyConsituencyPage.class));
                if (position == 3)
                    startActivity(new Intent(Home_page.this, Dharmarao_foundPage.class));
                if (position == 4)
                    startActivity(new Intent(Home_page.this, Media_Page.class));
                if (position == 5)
                    startActivity(new Intent(Home_page.this, Gallery.class));
                if (position == 6)
                    startActivity(new Intent(Home_page.this, My_profile_page.class));
                // Logout from the drawer deletes the local user entry "1" and opens Login_page.
                // Unlike tile 9, it does not call the Facebook LoginManager.
                if (position == 7) {
                    DataBaseClass db = new DataBaseClass(Home_page.this);
                    db.deleteUser(new GetSet("1"));
                    // NEW_TASK together with CLEAR_TASK wipes the back stack. Back from the login
                    // screen therefore cannot return here, and finish() also drops this activity.
                    startActivity(new Intent(Home_page.this, Login_page.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                }
            }
        });
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getOpenFacebookIntent returns either an app deep link or a web URL, so this
                // always receives an intent to start.
                Intent intent = getOpenFacebookIntent(Home_page.this);
                startActivity(intent);
            }
        });
        profiled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Home_page.this, Profile_page.class));
            }
        });
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
                startActivity(new Intent(Home_page.this, My_profile_page.class));
            }
        });
        // Moves the main content sideways in step with the drawer, so the drawer pushes the page
        // instead of covering it.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // slideOffset runs from 0 (closed) to 1 (open). For example, a drawer 300 px wide
                // at offset 0.5 gives slideX = 150, so the content shifts 150 px right.
                float slideX = left_drawer.getWidth() * slideOffset;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    main_content.setTranslationX(slideX);
                } else {
                    // Older platforms lack setTranslationX. A zero-duration animation from the
                    // last offset to the new one, kept with fillAfter, produces the same shift.
                    TranslateAnimation anim = new TranslateAnimation(lastTranslate, slideX, 0.0f, 0.0f);
                    anim.setDuration(0);
                    anim.setFillAfter(true);
                    main_content.startAnimation(anim);
                    // Remembers the offset this animation ended at, so the next slide event starts
                    // from there.
                    lastTranslate = slideX;
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * Only used on the pre-Honeycomb path of the drawer listener. It starts at 0 because the
     * drawer starts closed.
     */
    private float lastTranslate = 0.0f;

    /**
     * Builds the posts-feed request and hands it to getPosts. With no connection it only shows a
     * toast, and the list stays as the layout left it.
     */
    private void calSer() {
        CD con = new CD(Home_page.this);
        if (con.isConnectingToInternet()) {
            try {

                String Url = getString(R.string.app_url) + UItem.get_posts;
                JSONObject jobject = new JSONObject();
                jobject.put("personality_id", getString(R.string.pid));
                jobject.put("user_id", new DataBaseClass(Home_page.this).getUserId("1"));
                // Requests post_type "1" with blank mandal and village ids, the same payload shape
                // every time this screen loads.
                jobject.put("post_type", "1");
                jobject.put("mandal_id", "");
                jobject.put("village_id", "");
                Log.e("login", Url + "\n" + jobject);
                getPosts(jobject, Url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Toast.makeText(Home_page.this, "Internet Not Found", Toast.LENGTH_LONG).show();

    }

    /**
     * Sends the payload to url and fills the home list from the reply. Status "1" rebuilds
     * post_page_data from the "posts" array. Statuses "2" to "4" show toasts, and "5" shows the
     * empty placeholder. Any other status leaves the screen unchanged. A null or empty reply shows
     * "Please Try Again". A malformed reply is caught and only printed.
     */
    public void getPosts(final JSONObject jobject, String url) {
        new CustomAsync(this, jobject, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String Response) {
                Log.e("media resp", "" + Response);
                if (Response != null && !Response.equals("")) {
                    Log.e("else", "response");
                    try {
                        JSONObject mJsonObject = new JSONObject(Response);
                        String msg = mJsonObject.getString("success");
                        if (msg.equals("1")) {
                            Log.e("if", "response");
                            // Clearing first means a repeated call replaces the rows instead of
                            // appending duplicates.
                            post_page_data.clear();
                            JSONArray array = mJsonObject.getJSONArray("posts");
                            for (int i = 0; i < array.length(); i++) {
                                Log.e("for", "res");
                                JSONObject jobject = array.getJSONObject(i);
                                // postcommentscount is a top-level object that maps post id to
                                // comment count. It is read the same way on every pass of the
                                // loop.
                                JSONObject commentscount = mJsonObject.getJSONObject("postcommentscount");
                                // type 1 posts are not listed here
                                if (Integer.parseInt(jobject.getString("type")) != 1) {
                                    postss_data data = new postss_data();
                                    data.title = jobject.getString("title");
                                    data.type = Integer.parseInt(jobject.getString("type"));
                                    data.likes = jobject.getString("post_like_count");
                                    // Type 2 uses the first comma-separated file in post_data as
                                    // its image. For example, a file_url of "F/" and post_data of
                                    // "a.jpg,b.jpg" give Image "F/a.jpg". If post_data is empty,
                                    // Image is the base URL alone.
                                    if (data.type == 2) {
                                        if (jobject.getString("post_data").equals("")) {
                                            data.Image = "" + mJsonObject.getString("file_url");
                                            data.video = "";
                                        } else {
                                            String[] files = jobject.getString("post_data").split(",");
                                            data.Image = mJsonObject.getString("file_url") + files[0];
                                            data.video = "";
                                        }
                                    } else if (data.type == 3) {
                                        data.Image = mJsonObject.getString("file_url") + jobject.getString("thumbnail");
                                        data.video = mJsonObject.getString("file_url") + jobject.getString("post_data");
                                    }
                                    data.id = jobject.getString("id");
                                    // The comment count and file_url are written into the post's
                                    // own JSON because show_popup later receives only that object.
                                    // The popup needs file_url to build its page URLs. A post id
                                    // missing from the count map gets "0".
                                    jobject.put("comments", commentscount.optString(jobject.getString("id"), "0"));
                                    jobject.put("file_url", mJsonObject.getString("file_url"));
                                    data.jobject = jobject;
                                    data.comments = commentscount.optString(jobject.getString("id"), "0");
                                    post_page_data.add(data);
                                }
                            }
                            Log.e("data", "mdx");
                            // An empty result can happen even on success, for example when every
                            // post in the reply is type 1.
                            if (post_page_data.isEmpty()) {
                                empty.setText("No Posts Available");
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                Log.e("exp", "data");
                                // A new adapter is built on every successful reply instead of
                                // refreshing an existing one.
                                adapter = new PostsAdapter(Home_page.this, R.layout.posts_page_list_item, post_page_data, typee);
                                homelist.setAdapter(adapter);
                                homelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The position indexes post_page_data directly, which
                                        // holds because the adapter was built from that same list.
                                        show_popup(post_page_data.get(position).getJobject());
                                    }
                                });
                                // Clears and hides the placeholder, which an earlier empty or
                                // status-5 reply may have shown.
                                empty.setText("");
                                empty.setVisibility(View.GONE);
                                Log.e("exp1", "data1");
                            }
                        } else if (msg.equals("2")) {
                            Toast.makeText(Home_page.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        } else if (msg.equals("3")) {
                            Toast.makeText(Home_page.this, "user already existed", Toast.LENGTH_LONG).show();
                        } else if (msg.equals("4")) {
                            Toast.makeText(Home_page.this, "invalid details", Toast.LENGTH_LONG).show();
                        } else if (msg.equals("5")) {
                            empty.setText("No Posts Available");
                            empty.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Home_page.this, "Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        }).execute();
    }

    /**
     * Walks the view tree depth-first and applies typeface1 to every TextView at any nesting
     * level. Non-TextView leaves are left untouched.
     */
    public void deepChangeTextStyle(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof TextView)
                ((TextView) child).setTypeface(typeface1);
            else if (child instanceof ViewGroup)
                deepChangeTextStyle((ViewGroup) child);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each case matches the id of a home tile.
        switch (v.getId()) {
            case R.id.itme1:
                startActivity(new Intent(Home_page.this, Posts_Page.class));
                break;
            case R.id.itme2:
                startActivity(new Intent(Home_page.this, Callender_page.class));
                break;
            case R.id.itme3:
                startActivity(new Intent(Home_page.this, Notifications.class));

                break;
            case R.id.itme4:
                startActivity(new Intent(Home_page.this, MyConsituencyPage.class));

                break;
            case R.id.itme5:
                startActivity(new Intent(Home_page.this, Media_Page.class));

                break;
            case R.id.itme6:
                startActivity(new Intent(Home_page.this, Favourite_posts.class));

                break;
            case R.id.itme7:
                startActivity(new Intent(Home_page.this, My_profile_page.class));
                break;
            case R.id.itme8:
                startActivity(new Intent(Home_page.this, Downloads_page.class));
                break;
            // Tile 9 logs out more fully than the drawer: it deletes local user "1", logs out of
            // the Facebook SDK, then opens LoginFb_updated on a cleared task.
            case R.id.itme9:
                DataBaseClass db = new DataBaseClass(Home_page.this);
                db.deleteUser(new GetSet("1"));
                LoginManager.getInstance().logOut();
                startActivity(new Intent(Home_page.this, LoginFb_updated.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                break;
        }
    }

    /**
     * Fetches the personality record. On status "1" it stores its website_url in the "Notif"
     * preferences under website_post_url. It uses the same status-code toasts and empty-reply
     * handling as getPosts. A missing personality or website_url key is caught inside the status-1
     * branch, so nothing is stored.
     */
    public void get_website_url(JSONObject jobject, String url) {
        new CustomAsync(this, jobject, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String Response) {
                Log.e("login resp", "" + Response);
                if (Response != null && !Response.equals("")) {
                    try {
                        JSONObject mJsonObject = new JSONObject(Response);
                        String msg = mJsonObject.getString("success");
                        if (msg.equals("1")) {
                            try {
                                JSONObject jobject = mJsonObject.getJSONObject("personality");
                                SharedPreferences.Editor et = sp.edit();
                                et.putString("website_post_url", jobject.getString("website_url"));
                                // commit() writes to disk synchronously, so the log line right
                                // after it already reads the new value.
                                et.commit();
                                Log.e("urlll", sp.getString("website_post_url", ""));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (msg.equals("2")) {
                            Toast.makeText(Home_page.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        } else if (msg.equals("3")) {
                            Toast.makeText(Home_page.this, "user already existed", Toast.LENGTH_LONG).show();
                        } else if (msg.equals("4")) {
                            Toast.makeText(Home_page.this, "invalid details", Toast.LENGTH_LONG).show();
                        } else if (msg.equals("5")) {
                            Toast.makeText(Home_page.this, "no data found", Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Home_page.this, "Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        }).execute();
    }

    /**
     * Sends the profile request with the same payload as get_website_url and uses the same status
     * handling. On status "1" it opens the "Constituency" preferences through a local variable
     * that shadows the sp field, and logs website_post_url from that file.
     */
    public void getUserProfile(JSONObject jobject, String url) {
        new CustomAsync(this, jobject, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String Response) {
                Log.e("login resp", "" + Response);
                if (Response != null && !Response.equals("")) {
                    try {
                        JSONObject mJsonObject = new JSONObject(Response);
                        String msg = mJsonObject.getString("success");
                        if (msg.equals("1")) {
                            try {
                                JSONObject jobject = mJsonObject.getJSONObject("personality");
                                SharedPreferences sp = getSharedPreferences("Constituency", MODE_PRIVATE);
                                SharedPreferences.Editor et = sp.edit();
                                Log.e("urlll", sp.getString("website_post_url", ""));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (msg.equals("2")) {
                            Toast.makeText(Home_page.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        } else if (msg.equals("3")) {
                            Toast.makeText(Home_page.this, "user already existed", Toast.LENGTH_LONG).show();
                        } else if (msg.equals("4")) {
                            Toast.makeText(Home_page.this, "invalid details", Toast.LENGTH_LONG).show();
                        } else if (msg.equals("5")) {
                            Toast.makeText(Home_page.this, "no data found", Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Home_page.this, "Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        }).execute();
    }

    /**
     * Shows a full-screen dialog for one post, built from the JSON that getPosts stored on the
     * row. Comma-separated file names become pages of a ViewPager, with a CircleIndicator, the
     * description and the title. If a key is missing, the rest of the try block is skipped, but
     * the dialog is still sized and shown.
     */
    public void show_popup(JSONObject jobject) {
        final Dialog d = new Dialog(Home_page.this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.posts_discription_popup);
        ViewPager pager = (ViewPager) d.findViewById(R.id.viewpager);
        ExpandableTextView expandableTextView = (ExpandableTextView) d.findViewById(R.id.expand_text_view);
        TextView title = (TextView) d.findViewById(R.id.title);
        ImageView close = (ImageView) d.findViewById(R.id.back);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        try {
            // video posts page through their thumbnails, others through their post data
            if (jobject.getString("type").equals("3")) {
                // For example, a thumbnail of "t1.jpg,t2.jpg" gives two pages. CustomPageAdapter
                // also receives file_url and the type to build each page.
                String imgs[] = jobject.getString("thumbnail").split(",");
                pager.setAdapter(new CustomPageAdapter(Home_page.this, imgs, jobject.getString("file_url"), jobject.getString("type"), jobject));
            } else {
                String imgs[] = jobject.getString("post_data").split(",");
                pager.setAdapter(new CustomPageAdapter(Home_page.this, imgs, jobject.getString("file_url"), jobject.getString("type"), jobject));
            }
            CircleIndicator indicator = (CircleIndicator) d.findViewById(R.id.indicator);
            indicator.setViewPager(pager);
            expandableTextView.setText(jobject.getString("description"));
            title.setText(jobject.getString("title"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is resized after setContentView, so it fills the screen instead of wrapping
        // its content.
        Window window = d.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        d.show();
    }

    /**
     * Static, so it can be called from any Context. getPackageInfo throws when the named package
     * is not installed. The catch turns that into a plain web URL intent, and otherwise the app
     * deep link is returned.
     */
    public static Intent getOpenFacebookIntent(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/100000000000000"));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePage/"));
        }
    }
}
