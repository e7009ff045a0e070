/*
 * Shows one saved post, passed in as JSON under the "data" extra. The screen has a paged set of
 * images that advances on its own, plus the post's title, description, comment count and like
 * count, and a comment list fetched from the server. main_obj holds that JSON, and every later
 * request reads the post id from it. Sending a comment posts it and, on success, calSer reloads
 * the list through getPostComments. Tapping the like area sends like_status 2 and, on success,
 * restarts Home_page as a fresh task.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrobex.nimmala_rama_naidu.adapters.Cmnts_adapter;
import com.zenrobex.nimmala_rama_naidu.db.DataBaseClass;
import com.zenrobex.nimmala_rama_naidu.task.CustomAsync;
import com.zenrobex.nimmala_rama_naidu.task.OnAsyncCompleteRequest;
import com.zenrobex.nimmala_rama_naidu.utils.CD;
import com.zenrobex.nimmala_rama_naidu.utils.UItem;
import com.zenrobex.nimmala_rama_naidu.utils.cmnts_data;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavPosts_discription_page extends Activity {

    ExpandableTextView discripotion;
    TextView comments, discripotion1, title, likes;
    ImageView back, send, lcb;
    ViewPager viewPager;
    /**
     * Index of the next page the auto-swipe shows. It starts at 0 and is wrapped back to 0 in the
     * Update runnable.
     */
    int currentPage;
    EditText cmnt_et;
    /**
     * Backing list for the comment grid; it is cleared and refilled on each successful fetch.
     */
    ArrayList<cmnts_data> list;
    ExpandableHeightGridView comments_list;
    ImageView share;
    SharedPreferences sp;
    /**
     * The post JSON from the intent. It stays null when there are no extras or when parsing the
     * "data" string throws.
     */
    JSONObject main_obj;
    LinearLayout llay;
    /**
     * Stays null when no post data was shown, which the swipe runnable checks for.
     */
    CustomPageAdapter mCustomPagerAdapter;
    Timer swipeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window settings come before setContentView, because requesting a window feature
        // after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_posts_discription_page);
        back = (ImageView) findViewById(R.id.back);
        discripotion = (ExpandableTextView) findViewById(R.id.expand_text_view);
        comments = (TextView) findViewById(R.id.comments);
        title = (TextView) findViewById(R.id.title);
        likes = (TextView) findViewById(R.id.likes);
        llay = (LinearLayout) findViewById(R.id.plike_lay);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        send = (ImageView) findViewById(R.id.send);
        lcb = (ImageView) findViewById(R.id.plike_cb);
        cmnt_et = (EditText) findViewById(R.id.cmnt_box);
        Bundle b = getIntent().getExtras();
        // The "Notif" preferences supply website_post_url, which is read when sharing.
        sp = getSharedPreferences("Notif", MODE_PRIVATE);
        share = (ImageView) findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The shared text is "Read it " + the stored site URL + "/home/readmore/" +
                    // the post id. With a stored "site" and id 7, this gives "Read it
                    // site/home/readmore/7". If main_obj is null or has no id, the exception is
                    // swallowed and nothing is shared.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Read it " + sp.getString("website_post_url", "") + "/home/readmore/" + main_obj.getString("id"));
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                } catch (Exception e) {
                }
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        list = new ArrayList<>();
        comments_list = (ExpandableHeightGridView) findViewById(R.id.comments_list);
        // Everything that depends on the post, including the send and like listeners, is set up
        // only when extras exist. An exception part-way skips the rest of this block.
        if (b != null) {
            try {
                JSONObject obj = new JSONObject(b.getString("data"));
                main_obj = obj;
                // Type "3" takes its pages from the comma-separated thumbnail field, and other
                // types take them from post_data; for example, "a.jpg,b.jpg" gives two pages. Both
                // branches pass file_url, the type and the whole object to the adapter.
                if (obj.getString("type").equals("3")) {
                    String[] files = obj.getString("thumbnail").split(",");
                    mCustomPagerAdapter = new CustomPageAdapter(FavPosts_discription_page.this, files, obj.getString("file_url"), obj.getString("type"), obj);
                    viewPager.setAdapter(mCustomPagerAdapter);
                } else {
                    String[] files = obj.getString("post_data").split(",");
                    mCustomPagerAdapter = new CustomPageAdapter(FavPosts_discription_page.this, files, obj.getString("file_url"), obj.getString("type"), obj);
                    viewPager.setAdapter(mCustomPagerAdapter);
                }
                // The indicator is bound after the adapter is set, so it reflects the pager's
                // pages.
                CircleIndicator defaultIndicator = (CircleIndicator) findViewById(R.id.indicator);
                defaultIndicator.setViewPager(viewPager);

                discripotion.setText(obj.getString("description"));
                title.setText(obj.getString("title"));
                comments.setText(obj.getString("comments"));
                likes.setText(obj.getString("post_like_count"));
                // The like icon is always shown in its liked state on this screen.
                lcb.setImageResource(R.drawable.likes_redd);
                // Comments load straight away for this post id, before the listeners below are
                // attached.
                calSer(obj.getString("id"));
                send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (new CD(FavPosts_discription_page.this).isConnectingToInternet()) {
                            // An empty box only shows a warning. Otherwise the request carries the
                            // personality id, the post id, the comment text and the user id read
                            // from the local database.
                            if (cmnt_et.length() == 0) {
                                Toast.makeText(FavPosts_discription_page.this, "Please enter your comment", Toast.LENGTH_LONG).show();
                            } else {
                                try {
                                    String ps_url = getString(R.string.app_url) + UItem.post_cmnts;
                                    DataBaseClass db = new DataBaseClass(FavPosts_discription_page.this);
                                    JSONObject obj = new JSONObject();
                                    obj.put("personality_id", getString(R.string.pid));
                                    obj.put("post_id", main_obj.getString("id"));
                                    obj.put("comment", cmnt_et.getText().toString());
                                    obj.put("user_id", db.getUserId("1"));
                                    Log.e("pcomments", ps_url + "\n" + obj);
                                    // On success, postComment clears the box and reloads the
                                    // comments.
                                    postComment(obj, ps_url);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Toast.makeText(FavPosts_discription_page.this, "Internet Not Found", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                llay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            String url = getString(R.string.app_url) + UItem.like_post;
                            DataBaseClass db = new DataBaseClass(FavPosts_discription_page.this);
                            JSONObject obj = new JSONObject();
                            obj.put("personality_id", getString(R.string.pid));
                            obj.put("post_id", main_obj.getString("id"));
                            obj.put("user_id", db.getUserId("1"));
                            // like_status is always 2 from this screen.
                            obj.put("like_status", 2);
                            Log.e("like send", "" + obj);
                            new CustomAsync(FavPosts_discription_page.this, obj, url, new OnAsyncCompleteRequest() {
                                @Override
                                public void asyncResponse(String response) {
                                    Log.e("media resp", "" + response);
                                    if (response != null && !response.equals("")) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            String success = jsonObject.getString("success");
                                            // A successful like starts Home_page with NEW_TASK,
                                            // CLEAR_TOP and CLEAR_TASK, which replaces the whole
                                            // back stack, and finish() also closes this screen.
                                            if (success.equals("1")) {
                                                Toast.makeText(FavPosts_discription_page.this, "success", Toast.LENGTH_LONG).show();
                                                startActivity(new Intent(FavPosts_discription_page.this, Home_page.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                                finish();
                                            } else if (success.equals("2")) {
                                                Toast.makeText(FavPosts_discription_page.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                                            } else if (success.equals("3")) {
                                                Toast.makeText(FavPosts_discription_page.this, "user already existed", Toast.LENGTH_LONG).show();
                                            } else if (success.equals("4")) {
                                                Toast.makeText(FavPosts_discription_page.this, "invalid details", Toast.LENGTH_LONG).show();

                                            } else if (success.equals("5")) {
                                                Toast.makeText(FavPosts_discription_page.this, "no data found", Toast.LENGTH_LONG).show();
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }
                                    } else {
                                        Toast.makeText(FavPosts_discription_page.this, "Please Try Again", Toast.LENGTH_LONG).show();

                                    }
                                }
                            }).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The Handler is created on the main thread in onCreate, so Update runs there even though
        // the Timer fires on its own thread. The pager must only be changed from the main thread.
        final Handler handler = new Handler();

        final Runnable Update = new Runnable() {
            @Override
            public void run() {
                // no pager adapter when the activity was opened without post data
                if (mCustomPagerAdapter == null) {
                    return;
                }
                // currentPage wraps to 0 once it reaches the page count, then that page is shown
                // and the index is incremented. With 3 pages the sequence is 0, 1, 2, 0, 1, and so
                // on; the first tick lands on page 0, which is already shown.
                if (mCustomPagerAdapter.getCount() == currentPage) {
                    currentPage = 0;
                }
                viewPager.setCurrentItem(currentPage++, true);


            }
        };

        // The timer starts after 1 s, repeats every 3 s, and is cancelled in onDestroy.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(Update);

            }
        }, 1000, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer's thread so it no longer posts Update after the activity is gone.
        swipeTimer.cancel();
    }

    /**
     * Builds the comment request from the personality id and the post id and hands it to
     * getPostComments. Without a connection, it only shows a toast.
     */
    private void calSer(String pid) {
        if (new CD(FavPosts_discription_page.this).isConnectingToInternet()) {
            try {
                String ps_url = getString(R.string.app_url) + UItem.get_pcomments;
                JSONObject obj = new JSONObject();
                obj.put("personality_id", getString(R.string.pid));
                obj.put("post_id", pid);
                Log.e("pcomments", ps_url + "\n" + obj);
                getPostComments(obj, ps_url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(FavPosts_discription_page.this, "Internet Not Found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches comments for the post. On "1", the postcomments array becomes cmnts_data items, and
     * a new Cmnts_adapter is set on the grid.
     */
    public void getPostComments(final JSONObject data, String Url) {
        new CustomAsync(FavPosts_discription_page.this, data, Url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                Log.e("media resp", "" + response);
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        if (success.equals("1")) {
                            JSONArray array = jsonObject.getJSONArray("postcomments");
                            // Clearing first means a reload after posting replaces the list
                            // instead of appending to it.
                            list.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject j1 = array.getJSONObject(i);
                                cmnts_data n = new cmnts_data();
                                n.id = j1.getString("id");
                                // Each item's image is the shared file_url plus its profile_pic;
                                // for example, "pics/" + "u1.png" gives "pics/u1.png". The raw
                                // object and file_url are also kept on the item for the adapter.
                                n.Image = jsonObject.getString("file_url") + j1.getString("profile_pic");
                                n.title = j1.getString("comment");
                                n.jobject = j1;
                                n.furl = jsonObject.getString("file_url");
                                list.add(n);
                            }
                            comments_list.setAdapter(new Cmnts_adapter(FavPosts_discription_page.this, R.layout.notifications_list_item, list));
                            // Keeps the grid from taking focus when it is touched.
                            comments_list.setFocusableInTouchMode(false);
                        } else if (success.equals("2")) {
                            Toast.makeText(FavPosts_discription_page.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        } else if (success.equals("3")) {
                            Toast.makeText(FavPosts_discription_page.this, "user already existed", Toast.LENGTH_LONG).show();
                        } else if (success.equals("4")) {
                            Toast.makeText(FavPosts_discription_page.this, "invalid details", Toast.LENGTH_LONG).show();

                        } else if (success.equals("5")) {
                            Toast.makeText(FavPosts_discription_page.this, "no data found", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    Toast.makeText(FavPosts_discription_page.this, "Please Try Again", Toast.LENGTH_LONG).show();

                }
            }
        }).execute();
    }

    /**
     * Sends a new comment. On success the box is emptied and calSer fetches the list again, so the
     * new comment appears; other codes only show a toast.
     */
    public void postComment(final JSONObject data, String Url) {
        new CustomAsync(FavPosts_discription_page.this, data, Url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                Log.e("media resp", "" + response);
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        if (success.equals("1")) {
                            cmnt_et.setText("");
                            // The id is read from main_obj again, which ties the reload to the
                            // post on screen.
                            calSer(main_obj.getString("id"));
                        } else if (success.equals("2")) {
                            Toast.makeText(FavPosts_discription_page.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        } else if (success.equals("3")) {
                            Toast.makeText(FavPosts_discription_page.this, "user already existed", Toast.LENGTH_LONG).show();
                        } else if (success.equals("4")) {
                            Toast.makeText(FavPosts_discription_page.this, "invalid details", Toast.LENGTH_LONG).show();

                        } else if (success.equals("5")) {
                            Toast.makeText(FavPosts_discription_page.this, "no data found", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    Toast.makeText(FavPosts_discription_page.this, "Please Try Again", Toast.LENGTH_LONG).show();

                }
            }
        }).execute();
    }

    /**
     * Back, whether from the system or from the back icon, just finishes this activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
