/*
 * Runs the app's main screen. It is a full-screen activity whose fragment container starts on the
 * home fragment, and whose side drawer stacks further screens on the fragment back stack while
 * sliding the main content along with it. A back stack listener shows the leader profile header
 * and hides the second title for every entry except the home one, and onBackPressed pops entries
 * until only the home entry is left. At start it asks for the contact permissions one at a time,
 * and a granted request that leaves write access in place makes it insert two fixed contacts
 * through the contacts provider. It also posts JSON requests through CustomAsync: one stores a
 * website URL in the "Notif" preferences, and another turns a posts reply into list rows whose tap
 * opens a full-screen detail dialog.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.login.LoginManager;
import com.zenrobex.nimmala_rama_naidu.adapters.PostsAdapter;
import com.zenrobex.nimmala_rama_naidu.db.DataBaseClass;
import com.zenrobex.nimmala_rama_naidu.db.GetSet;
import com.zenrobex.nimmala_rama_naidu.fragments.Dharmarao_foundFragment;
import com.zenrobex.nimmala_rama_naidu.fragments.HomeFragment;
import com.zenrobex.nimmala_rama_naidu.fragments.Media_PageFragment;
import com.zenrobex.nimmala_rama_naidu.fragments.MyConsituencyPageFragment;
import com.zenrobex.nimmala_rama_naidu.fragments.My_profile_pageFragment;
import com.zenrobex.nimmala_rama_naidu.fragments.Profile_pageFragment;
import com.zenrobex.nimmala_rama_naidu.fragments.Vilg_devop_PgeFragment;
import com.zenrobex.nimmala_rama_naidu.task.CustomAsync;
import com.zenrobex.nimmala_rama_naidu.task.OnAsyncCompleteRequest;
import com.zenrobex.nimmala_rama_naidu.utils.CD;
import com.zenrobex.nimmala_rama_naidu.utils.UItem;
import com.zenrobex.nimmala_rama_naidu.utils.Utils;
import com.zenrobex.nimmala_rama_naidu.utils.postss_data;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that onClick can route the itme1 to itme9 view ids to
 * separate activities. The drawer, header, call button and profile image each use their own
 * anonymous listeners instead.
 */
public class Home_pageWithFragments extends FragmentActivity implements View.OnClickListener{


    GridView Home_grid;
     RelativeLayout left_drawer, item1;
     RelativeLayout main_content, leaderProfile;
     LinearLayout main_layout;
     RelativeLayout item2, item3, item4, item5, item6, item7;
     DrawerLayout drawerLayout;
     ImageView menu, follow, call;
     TextView uname, title, title2, empty;
     CircularImageView profile, profiled;
     ListView menu_list, homelist;
     /**
      * list holds the drawer rows built in onCreate, one per entry of menu_names, in the same
      * order.
      */
     ArrayList<Menu_item_data> list, list2;
     PostsAdapter adapter;
    ViewPager viewPager;
    /**
     * The Notif preferences are opened in onCreate before get_website_url is called, because that
     * request's reply handler writes into them.
     */
    int currentPage;
    /**
     * This must be assigned before get_website_url's reply arrives, which the order of steps in
     * onCreate ensures.
     */
    SharedPreferences sp;

    /**
     * Drawer labels, matched by index with res. The click handler picks a screen by list position
     * 0 to 7, so changing the order here means changing res and the position checks too.
     */
    String[] menu_names = {
            "డాక్టర్ ఆనంద్ కుమార్ గురించి",
            "నా గ్రామం/మండల్ అభివృద్ధి",
            "నా నియోజకవర్గ అభివృద్ధి",
            "ఉదయ్ ఫౌండేషన్",
            "సామాజిక సేవ కార్యక్రమాలు",
            "గ్యాలరీ",
            "నా ప్రొఫైల్",
            "లాగ్అవుట్"

    };
    /**
     * typeface1 is the face that deepChangeTextStyle applies to every TextView it reaches.
     */
    Typeface typeface, typeface1;
    /**
     * Rows built by getPosts. The adapter and the row click both read this same list, so row
     * position and list index always point to the same post.
     */
    ArrayList<postss_data> post_page_data;
    LinearLayout text_parent;

     String[] textfield = {
            "On behalf of pasupu-kumkuma padhakam, dr.anand kumar is giving check to dwakara ladies",
            "At uday foundation, dr.anand kumar is giving panimatlu to geetha workers"

    };

    /**
     * Drawer icons. The build loop reads res[i] for each i below menu_names.length, so this array
     * must be at least as long as menu_names (eight entries each).
     */
    int[] res = {R.drawable.posts_black,
            R.drawable.calendar_black,
            R.drawable.notifications_black,
            R.drawable.events_black,
            R.drawable.followers_black,
            R.drawable.favorites_black,
            R.drawable.user_black,
            R.drawable.signout};
    /**
     * res1 and HOME_ITEMS both have nine entries and pair by index.
     */
    int[] res1 = {R.drawable.posts, R.drawable.calendar,
            R.drawable.notifications, R.drawable.events,
            R.drawable.followers, R.drawable.favorites,
            R.drawable.user1, R.drawable.downloads, R.drawable.settings};
    String[] HOME_ITEMS = {"Posts", "Calendar", "Notifications", "My Constituency",
            "Media", "Favourite Posts", "My Profile", "Downloads","Settings"};

    /**
     * The x offset where the last pre-Honeycomb slide animation ended. TranslateAnimation needs a
     * start and an end, so each slide continues from this value.
     */
    private float lastTranslate = 0.0f;
    /**
     * View type passed to PostsAdapter when the posts list is built.
     */
    int typee = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView. Android throws if it is
        // requested after the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.home_page_with_fragments);
        Utils.startPowerSaverIntent(this);

        call = (ImageView) findViewById(R.id.call);
        menu_list = (ListView)findViewById(R.id.menu_data);
        menu= (ImageView) findViewById(R.id.menu);
        uname = (TextView) findViewById(R.id.profile_title);
        profile = (CircularImageView) findViewById(R.id.profile);
        list = new ArrayList<>();
        list2 = new ArrayList<>();
        post_page_data = new ArrayList<postss_data>();
        title=(TextView)findViewById(R.id.title);
        title2=(TextView)findViewById(R.id.title2);
        empty = (TextView) findViewById(R.id.tempty);

        // Only one permission is asked at a time. A read request uses code 100 and a write request
        // uses 101, and onRequestPermissionsResult keys on those codes. If read is already held,
        // write is asked for directly. If both are held, nothing is requested here and no contacts
        // are saved.
        if(!hasPhoneContactsPermission(Manifest.permission.READ_CONTACTS)) {
            requestPermission(Manifest.permission.READ_CONTACTS, 100);
        }else if(!hasPhoneContactsPermission(Manifest.permission.WRITE_CONTACTS)) {
            requestPermission(Manifest.permission.WRITE_CONTACTS, 101);
        }

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and lets the user place
                // the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01234567890"));
                startActivity(intent);
            }
        });


        // The home fragment is the only back stack entry named "HomeFragment". The listener below
        // relies on that exact name, and every other screen is added with a null name. A recreated
        // activity gets its fragments and back stack back, so it adds none.
        if (savedInstanceState == null) {
            // The add is committed asynchronously, so it runs after onCreate returns. By then the
            // back stack listener is registered and leaderProfile has been looked up, so the first
            // callback can already hide the header.
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, new HomeFragment()).addToBackStack("HomeFragment").commit();
        }
       // Show the leader profile header everywhere except on the home fragment
       getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
           public void onBackStackChanged() {

               // The top entry is at index count - 1. Example: home plus one drawer screen gives a
               // count of 2, and the entry at index 1 has a null name, so the header is shown.
               // After popping, the count is 1 and index 0 is "HomeFragment", so the header hides.
               if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
                   FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1);
                   if(backStackEntry.getName()!=null) {
                       if (backStackEntry.getName().equals("HomeFragment")) {
                           leaderProfile.setVisibility(View.GONE);
                           title2.setVisibility(View.VISIBLE);
                           Log.e("backStackEntry","backStackEntry = ");
                       }else {
                           leaderProfile.setVisibility(View.VISIBLE);
                           title2.setVisibility(View.GONE);
                       }
                   }
                   else { leaderProfile.setVisibility(View.VISIBLE);
                       title2.setVisibility(View.GONE);}
               }
           }
       });

        sp=getSharedPreferences("Notif", Context.MODE_PRIVATE);

        // Only when online: posts the personality id and the id of local user row "1" to the
        // about/contact endpoint. The website_url in the reply ends up in the Notif preferences.
        CD cd=new CD(this);
        if(cd.isConnectingToInternet()) {
            try {
                JSONObject object = new JSONObject();
                object.put("personality_id", getString(R.string.pid));

                String uid = new DataBaseClass(this).getUserId("1");
                object.put("user_id",uid);

                get_website_url(object, getResources().getString(R.string.app_url) + UItem.abt_achv_cntct);
            } catch (Exception e) {}
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        leaderProfile = (RelativeLayout) findViewById(R.id.relative);
        leaderProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header opens the profile fragment with a null back stack name, so the
                // listener keeps the header visible above it.
                getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, new Profile_pageFragment()).addToBackStack(null).commit();
            }
        });

        left_drawer = (RelativeLayout) findViewById(R.id.left_drawer);
        main_content = (RelativeLayout) findViewById(R.id.main_content);

        main_layout=(LinearLayout)findViewById(R.id.main_layout);


        // Pairs each label with the icon at the same index into one drawer row.
        for(int i=0;i<menu_names.length;i++){
            Menu_item_data m= new Menu_item_data();
            m.res = res[i];
            m.name = menu_names[i];
            list.add(m);
        }

        menu_list.setAdapter(new Menu_adapter(Home_pageWithFragments.this, R.layout.menu_list_item, list));

        menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer closes first, then the chosen screen is added. Positions 0 to 6 use
                // add, not replace, so earlier fragments stay underneath, and each gets a null
                // name so the header shows.
                drawerLayout.closeDrawers();
                if(position==0){
                    getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, new Profile_pageFragment()).addToBackStack(null).commit();
                }
                if(position==1){
                    getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, new Vilg_devop_PgeFragment()).addToBackStack(null).commit();
                }
                if(position==2){
                    getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, new MyConsituencyPageFragment()).addToBackStack(null).commit();
                }
                if(position==3){
                    getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, new Dharmarao_foundFragment()).addToBackStack(null).commit();
                }
                if(position==4){
                    getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, new Media_PageFragment()).addToBackStack(null).commit();
                }
                if(position==5){
                    getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, new GalleryFragment()).addToBackStack(null).commit();
                }
                if(position==6){
                    getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, new My_profile_pageFragment()).addToBackStack(null).commit();
                }
                if(position==7){
                    // Logout removes local user row "1", then starts the login screen.
                    new DataBaseClass(Home_pageWithFragments.this).deleteUser(new GetSet("1"));
                    Intent i=new Intent(Home_pageWithFragments.this, Login_page.class);
                    // NEW_TASK together with CLEAR_TASK empties the current task, so back from the
                    // login screen cannot return here. finish ends this activity as well.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }
            }
        });


        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gravity.START opens the drawer attached to the leading edge.
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
                // Opens the same profile fragment as drawer position 6, after closing the drawer.
                getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, new My_profile_pageFragment()).addToBackStack(null).commit();
            }
        });

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Push the main content sideways together with the opening drawer
                final float moveFactor = (left_drawer.getWidth() * slideOffset);

                // moveFactor is the drawer's width scaled by slideOffset. Example: a 300 px drawer
                // at offset 0.5 moves the content 150 px. API 11 and later set the translation
                // directly. Older versions run a zero-length animation from lastTranslate to
                // moveFactor that stays in place afterwards, then record moveFactor as the next
                // start.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    main_content.setTranslationX(moveFactor);
                }
                else {
                    TranslateAnimation ta = new TranslateAnimation(lastTranslate, moveFactor, 0, 0);
                    ta.setDuration(0);
                    ta.setFillAfter(true);
                    main_content.startAnimation(ta);
                    lastTranslate = moveFactor;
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
      * Builds a posts request with the personality id, a literal user_id, post_type "1" and empty
      * mandal and village ids, then passes it to getPosts. When offline it only shows a toast.
      */
     private void calSer(){
        CD cd = new CD(this);
        if (cd.isConnectingToInternet()) {
            try {
                String url = getString(R.string.app_url) + UItem.get_posts;
                JSONObject object = new JSONObject();
                object.put("personality_id", getString(R.string.pid));
                object.put("user_id", "14");
                object.put("post_type", "1");
                object.put("mandal_id", "");
                object.put("village_id", "");
                Log.e("login", url + "\n" + object);
                getPosts(object, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Internet Not Found", Toast.LENGTH_LONG).show();
        }
     }

    /**
     * CustomAsync sends jsonObject to url and hands the reply body to asyncResponse, which parses
     * it and fills the posts list. The request starts only when execute is called at the end.
     */
    public void getPosts(JSONObject jsonObject, String url) {
        CustomAsync lca = new CustomAsync(this, jsonObject, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String output) {
                Log.e("media resp", "" + output);
                // A null or empty reply only shows a retry toast. A reply that is not valid JSON,
                // or has no success key, ends in the catch below.
                if (output != null && !output.equals("")) {
                    Log.e("else", "response");
                    try {
                        JSONObject jobj = new JSONObject(output);
                        String success = jobj.getString("success");
                        // success "1" builds rows, "2" to "4" show a toast, and "5" shows the
                        // empty message. Any other value changes nothing.
                        if (success.equals("1")) {
                            Log.e("if", "response");

                            // Clearing first keeps a second reply from appending to the rows of
                            // the first.
                            post_page_data.clear();
                            JSONArray array = jobj.getJSONArray("posts");
                            for (int i = 0; i < array.length(); i++) {
                                Log.e("for", "res");
                                JSONObject obj = array.getJSONObject(i);
                                // postcommentscount is read from the top-level reply on each pass.
                                // If it is absent, the first post throws, and the catch leaves no
                                // adapter set.
                                JSONObject commentscount=jobj.getJSONObject("postcommentscount");
                                // Posts of type 1 are skipped. Example: posts of types 1, 2 and 3
                                // produce two rows.
                                if (Integer.parseInt(obj.getString("type")) != 1) {
                                    postss_data data = new postss_data();
                                    data.title = obj.getString("title");
                                    data.type = Integer.parseInt(obj.getString("type"));
                                    data.likes = obj.getString("post_like_count");
                                    // For type 2, post_data is a comma-separated file list, and
                                    // the first file joined to file_url becomes the row image.
                                    // Example: "a.jpg,b.jpg" gives file_url + "a.jpg". Empty
                                    // post_data leaves file_url alone.
                                    if (data.type == 2) {
                                        if (obj.getString("post_data").equals("")) {
                                            data.Image = "" + jobj.getString("file_url");
                                            data.video = "";


                                        } else {
                                            String[] str = obj.getString("post_data").split(",");
                                            data.Image = jobj.getString("file_url") + str[0];
                                            data.video = "";
                                        }
                                    } else if (data.type == 3) {
                                        // For type 3, both the thumbnail and the video file are
                                        // prefixed with file_url. Types other than 2 and 3 leave
                                        // Image and video unset.
                                        data.Image = jobj.getString("file_url") + obj.getString("thumbnail");
                                        data.video = jobj.getString("file_url") + obj.getString("post_data");


                                    }
                                    data.id = obj.getString("id");
                                   // The comment count is looked up by post id in
                                   // postcommentscount. It is copied with file_url into the post
                                   // object so show_popup has everything from that object alone. A
                                   // missing id counts as no comments.
                                   obj.put("comments",commentscount.optString(obj.getString("id"), "0"));
                                    obj.put("file_url", jobj.getString("file_url"));
                                    data.jobject = obj;
                                    // Same lookup as the value written into the post object, so
                                    // the row and the dialog show the same count.
                                    data.comments = commentscount.optString(obj.getString("id"), "0");

                                    post_page_data.add(data);

                                }
                            }
                            Log.e("data","mdx");
                            // If every post was type 1 or the array was empty, only the message
                            // shows and the list keeps its earlier adapter.
                            if (post_page_data.isEmpty()) {
                                empty.setText("No Posts Available");
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                Log.e("exp", "data");
                                // A new adapter is built for each successful reply. The click
                                // handler indexes post_page_data by row position, which matches
                                // because the adapter is built from that list.
                                adapter = new PostsAdapter(Home_pageWithFragments.this, R.layout.posts_page_list_item, post_page_data,typee);
                                homelist.setAdapter(adapter);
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
                        }  else if (success.equals("2")) {
                            Toast.makeText(Home_pageWithFragments.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        } else if (success.equals("3")) {
                            Toast.makeText(Home_pageWithFragments.this, "user already existed", Toast.LENGTH_LONG).show();
                        } else if (success.equals("4")) {
                            Toast.makeText(Home_pageWithFragments.this, "invalid details", Toast.LENGTH_LONG).show();
                        }
                        else if (success.equals("5")) {
                            empty.setText("No Posts Available");
                            empty.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    Toast.makeText(Home_pageWithFragments.this, "Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        });
        lca.execute();
    }

    /**
     * Walks the view tree depth first. Every TextView, including subclasses such as Button, gets
     * typeface1. Other ViewGroups are descended into, and plain views are left as they are.
     */
    public void deepChangeTextStyle(ViewGroup v){
        for(int i=0; i<v.getChildCount(); ++i){
            View nextChild = v.getChildAt(i);
            if( nextChild instanceof TextView )
                ((TextView) nextChild).setTypeface(typeface1);
            else if (nextChild instanceof ViewGroup)
                deepChangeTextStyle((ViewGroup)nextChild);
        }
    }


    @Override
    public void onBackPressed() {
       // Any entry above the home fragment's own is popped. From the home fragment the app goes
       // to the launcher.
       if(getSupportFragmentManager().getBackStackEntryCount() > 1) {
            // Example: home plus one screen gives a count of 2, which pops back to home. At a
            // count of 1 the else branch runs instead.
            getSupportFragmentManager().popBackStack();
        }else {
           // finish, followed by a launcher home intent, sends the user to the home screen instead
           // of an earlier activity.
           finish();
           Intent i = new Intent(Intent.ACTION_MAIN);
           i.addCategory(Intent.CATEGORY_HOME);
           i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
           startActivity(i);
       }
    }
    /**
     * Each id starts its own activity and this activity stays open, except itme9. itme9 logs out
     * like the drawer's last entry, but also logs out of Facebook and opens LoginFb_updated
     * instead of Login_page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.itme1: {
                startActivity(new Intent(Home_pageWithFragments.this, Posts_Page.class));
            }
            break;
            case R.id.itme2: {
                startActivity(new Intent(Home_pageWithFragments.this, Callender_page.class));
            }
            break;

            case R.id.itme3: {
                startActivity(new Intent(Home_pageWithFragments.this, Notifications.class));
            }
            break;
            case R.id.itme4: {
                startActivity(new Intent(Home_pageWithFragments.this, MyConsituencyPage.class));
            }
            break;
            case R.id.itme5: {
                startActivity(new Intent(Home_pageWithFragments.this, Media_Page.class));
            }
            break;
            case R.id.itme6: {
                startActivity(new Intent(Home_pageWithFragments.this, Favourite_posts.class));
            }
            break;
            case R.id.itme7: {
                startActivity(new Intent(Home_pageWithFragments.this, My_profile_page.class));
            }
            break;


            case R.id.itme8: {
                startActivity(new Intent(Home_pageWithFragments.this, Downloads_page.class));
            }
            break;
            case R.id.itme9: {
                new DataBaseClass(this).deleteUser(new GetSet("1"));
                LoginManager.getInstance().logOut();
                Intent i=new Intent(this, LoginFb_updated.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
            break;
        }
    }

    /**
     * On success "1", copies personality.website_url into the Notif preferences under
     * website_post_url. If the personality object or the URL is missing, the inner catch handles
     * it with no toast. Codes "2" to "5" show toasts.
     */
    public void get_website_url(JSONObject jsonObject, String url) {
    CustomAsync lca = new CustomAsync(this, jsonObject, url, new OnAsyncCompleteRequest() {
        @Override
        public void asyncResponse(String output) {
            Log.e("login resp", "" + output);
            if (output != null && !output.equals("")) {

                try {
                    JSONObject jobj = new JSONObject(output);
                    String success = jobj.getString("success");
                    if (success.equals("1")) {
                    try {
                        JSONObject data = jobj.getJSONObject("personality");
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("website_post_url",data.getString("website_url"));
                        // commit writes synchronously, so the log line right after reads the
                        // stored value back.
                        editor.commit();
                        Log.e("urlll",sp.getString("website_post_url",""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    }
                    else if (success.equals("2")) {
                        Toast.makeText(Home_pageWithFragments.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                    } else if (success.equals("3")) {
                        Toast.makeText(Home_pageWithFragments.this, "user already existed", Toast.LENGTH_LONG).show();
                    } else if (success.equals("4")) {
                        Toast.makeText(Home_pageWithFragments.this, "invalid details", Toast.LENGTH_LONG).show();
                    } else if (success.equals("5")) {
                        Toast.makeText(Home_pageWithFragments.this, "no data found", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(Home_pageWithFragments.this, "Please Try Again", Toast.LENGTH_LONG).show();
            }
        }
    });
    lca.execute();
}

    /**
     * Same reply handling as get_website_url. On "1" it reads the personality object and logs the
     * website_post_url value held in the Constituency preferences.
     */
    public void getUserProfile(JSONObject jsonObject, String url) {
        CustomAsync lca = new CustomAsync(this, jsonObject, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String output) {
                Log.e("login resp", "" + output);
                if (output != null && !output.equals("")) {

                    try {
                        JSONObject jobj = new JSONObject(output);
                        String success = jobj.getString("success");
                        if (success.equals("1")) {
                            try {
                                JSONObject data = jobj.getJSONObject("personality");
                                SharedPreferences sharedPreferences = getSharedPreferences("Constituency", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                Log.e("urlll",sharedPreferences.getString("website_post_url",""));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else if (success.equals("2")) {
                            Toast.makeText(Home_pageWithFragments.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        } else if (success.equals("3")) {
                            Toast.makeText(Home_pageWithFragments.this, "user already existed", Toast.LENGTH_LONG).show();
                        } else if (success.equals("4")) {
                            Toast.makeText(Home_pageWithFragments.this, "invalid details", Toast.LENGTH_LONG).show();
                        } else if (success.equals("5")) {
                            Toast.makeText(Home_pageWithFragments.this, "no data found", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(Home_pageWithFragments.this, "Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        });
        lca.execute();
    }

    /**
     * Expects a post object as getPosts stores it, with file_url and comments copied in. It builds
     * a full-screen dialog with a pager, indicator, description and title. The back image
     * dismisses it.
     */
    public void show_popup(JSONObject datum) {
        final Dialog dialog = new Dialog(Home_pageWithFragments.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.posts_discription_popup);
        ViewPager viewPager;
        final ExpandableTextView description;
        TextView title;
        ImageView back;
        viewPager=(ViewPager)dialog.findViewById(R.id.viewpager);
        description=(ExpandableTextView)dialog.findViewById(R.id.expand_text_view);
        title=(TextView)dialog.findViewById(R.id.title);
        back=(ImageView)dialog.findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        // Any missing key stops the rest of this block. The dialog is still shown, with whatever
        // was set before the failure.
        try {
            // Video posts page through their thumbnails, other posts through their files
            if(datum.getString("type").equals("3")){
                // Type is compared as a string. Example: thumbnail "t1.jpg" gives one page, and
                // post_data "a.jpg,b.jpg" gives two. Each page's file is resolved against file_url
                // by CustomPageAdapter.
                String[] str = datum.getString("thumbnail").split(",");
                viewPager.setAdapter(new CustomPageAdapter(Home_pageWithFragments.this, str, datum.getString("file_url"), datum.getString("type"),datum));}
            else {
                String[] str = datum.getString("post_data").split(",");
                viewPager.setAdapter(new CustomPageAdapter(Home_pageWithFragments.this, str, datum.getString("file_url"), datum.getString("type"),datum));}

            // The indicator is the dialog's own, attached to its pager.
            CircleIndicator indicator = (CircleIndicator) dialog.findViewById(R.id.indicator);
            indicator.setViewPager(viewPager);

            description.setText(datum.getString("description"));

            title.setText(datum.getString("title"));

        } catch (Exception e) {
            e.printStackTrace();
        }


        // MATCH_PARENT on both sides makes the dialog fill the screen instead of using its default
        // size.
        Window window = dialog.getWindow();
       window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }

        /**
         * getPackageInfo throws when the Facebook app is not installed, so the catch returns the
         * web page intent. When it is installed, the app's own profile link is returned.
         */
        public static Intent getOpenFacebookIntent(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/000000000000000"));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePage/"));
        }
    }
    /**
     * Each call inserts a new empty raw contact, then a name row and a mobile phone row tied to
     * its id. Two calls therefore make two separate contacts. Write access to contacts is needed.
     */
    public void saveContact(String name, String phoneNumber)
    {
        Uri addContactUri =ContactsContract.Data.CONTENT_URI;
        long rawContactId = getRawContactId();
        insertContactDisplayName(addContactUri, rawContactId, name);
        insertContactPhoneNumber(addContactUri, rawContactId, phoneNumber, "mobile");
    }

    private boolean hasPhoneContactsPermission(String permission) {
        // Below Android M, permissions are granted at install, so this reports true without
        // checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        return ContextCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(String permission, int requestCode) {
        // Wraps the single permission in an array. The result comes back in
        // onRequestPermissionsResult with the same requestCode.
        ActivityCompat.requestPermissions(this, new String[] {permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An interrupted request delivers empty arrays, and that case is ignored here.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // A granted 100 asks for write next, or saves the contacts; a granted 101 saves
                // them. Only the first grant result is read, because each request carries a
                // single permission.
                switch (requestCode) {
                    // Each contact is saved as a name row followed by a phone row. A denial shows
                    // the toast below and nothing is saved.
                    case 100:
                        if(!hasPhoneContactsPermission(Manifest.permission.WRITE_CONTACTS)) {
                            requestPermission(Manifest.permission.WRITE_CONTACTS, 101);
                        } else { saveContact("Anand Kumar", "9000000001"); saveContact("Anand Kumar", "9000000002"); }
                        break;
                    case 101:
                        saveContact("Anand Kumar", "9000000001"); saveContact("Anand Kumar", "9000000002");
                        break;
                    default:
                        return;
                }
            } else {
                // Permission Denied
                Toast.makeText(getApplicationContext(), "You denied permission.", Toast.LENGTH_LONG).show();
            }
        }
    }

    private long getRawContactId()
    {
        ContentValues contentValues = new ContentValues();
        // Inserting empty values into RawContacts creates a raw contact. parseId reads the
        // trailing number of the returned URI, so a URI ending in /42 gives 42.
        Uri rawContactUri = getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, contentValues);
        long rawContactId = ContentUris.parseId(rawContactUri);
        return rawContactId;
    }

    private void insertContactDisplayName(Uri addContactsUri, long rawContactId, String displayName)
    {
        ContentValues contentValues = new ContentValues();
        // RAW_CONTACT_ID links this data row to the raw contact just created, and MIMETYPE marks
        // it as a name row.
        contentValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        contentValues.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, displayName);
        getContentResolver().insert(addContactsUri, contentValues);
    }

    private void insertContactPhoneNumber(Uri addContactsUri, long rawContactId, String phoneNumber, String phoneTypeStr)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber);
        // The type string is matched case-insensitively, and any unknown string keeps TYPE_HOME.
        // Example: "Mobile" gives TYPE_MOBILE, while "cell" gives TYPE_HOME.
        int phoneContactType = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;

        if("home".equalsIgnoreCase(phoneTypeStr))
        {
            phoneContactType = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
        }else if("mobile".equalsIgnoreCase(phoneTypeStr))
        {
            phoneContactType = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        }else if("work".equalsIgnoreCase(phoneTypeStr))
        {
            phoneContactType = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
        }

        contentValues.put(ContactsContract.CommonDataKinds.Phone.TYPE,phoneContactType);
        getContentResolver().insert(addContactsUri, contentValues);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the picture of local user row "1" on each resume, so a change made on another
        // screen shows on return. The placeholder shows while loading or when there is no picture.
        String pic=new DataBaseClass(this).getUserPic("1");
        Glide.with(this).load(pic).placeholder(R.drawable.user_reg).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(profile);
    }

    /**
     * Performs the same picture load as onResume, without waiting for a lifecycle change.
     */
    public void refresh(){
String pic=new DataBaseClass(this).getUserPic("1");
        Glide.with(this).load(pic).placeholder(R.drawable.user_reg).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(profile);
    }
}
