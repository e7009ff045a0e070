/*
 * Shows one post, passed in as JSON in the "data" extra. The screen has an auto-advancing media
 * pager, the post's title, description and counts, a like toggle, a share action and a comment
 * list fetched from the server. The parsed post lives in main_obj, the shared state that every
 * click handler reads. The like callback writes likestatus and post_like_count back into it, so
 * later taps see the new state. calSer builds the comment request and passes it to
 * getPostComments, and a successful postComment clears the input and calls calSer again to reload
 * the list. Each network call goes through CustomAsync, and its asyncResponse callback parses the
 * reply and updates the views.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.app.Activity;
import android.content.Context;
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

/**
 * Full-screen activity for a single post; the post JSON must arrive as a String extra named
 * "data", or nothing but back and share is wired.
 */
public class Posts_discription_page extends Activity {
    ImageView send,back,lcb,share;
    LinearLayout llay;
    EditText cmnt_et;
    /**
     * Index of the page the auto-swipe moves to next; it is post-incremented after each move and
     * reset to 0 once it reaches the adapter count.
     */
    int currentPage = 0;
    ExpandableTextView discripotion;
    TextView discripotion1,comments,title,likes;
     /**
      * Stays null when there are no extras or parsing fails before the adapter is built; the
      * auto-swipe Runnable returns early in that case.
      */
     CustomPageAdapter mCustomPagerAdapter;
    ViewPager viewPager;
    /**
     * Backing list for the comment grid; getPostComments clears and refills it on every successful
     * fetch.
     */
    ArrayList<cmnts_data> list;
    ExpandableHeightGridView comments_list;
    SharedPreferences sp;
    /**
     * The post being shown. A likestatus of "0" or "2" is treated as not liked and any other value
     * as liked, both for the icon and for the like request.
     */
    JSONObject main_obj;
    /**
     * Kept as a field so onDestroy can cancel it.
     */
    Timer swipeTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which Android enforces by
        // throwing if content was already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_posts_discription_page);
        discripotion = (ExpandableTextView)findViewById(R.id.expand_text_view);
        comments = (TextView)findViewById(R.id.comments);
        title = (TextView)findViewById(R.id.title);
        likes = (TextView)findViewById(R.id.likes);
        llay=(LinearLayout)findViewById(R.id.plike_lay);
        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        send = (ImageView)findViewById(R.id.send);
         lcb=(ImageView)findViewById(R.id.plike_cb);
        cmnt_et = (EditText)findViewById(R.id.cmnt_box);
        // The "Notif" preferences supply website_post_url for the share link.
        sp = getSharedPreferences("Notif", Context.MODE_PRIVATE);

        share=(ImageView)findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               try {
                   Intent i = new Intent();
                   i.setAction(Intent.ACTION_SEND);
                   // Builds "Read it <website_post_url>/home/readmore/<id>"; for id "42" the text
                   // ends in "/home/readmore/42". Any exception, such as main_obj still being
                   // null, ends the click without sharing.
                   i.putExtra(Intent.EXTRA_TEXT, "Read it " + sp.getString("website_post_url", "") + "/home/readmore/" + main_obj.getString("id"));
                   i.setType("text/plain");
                   startActivity(i);
               }catch (Exception e){

               }
            }
        });
        Bundle bundle =getIntent().getExtras();

        viewPager=(ViewPager)findViewById(R.id.viewpager);
        list=new ArrayList<>();
        comments_list=(ExpandableHeightGridView)findViewById(R.id.comments_list);
      // Without extras the pager, texts, send button and like layout are left untouched, and no
      // comments are requested.
      if(bundle!=null)
      {
          try{
              main_obj=new JSONObject(bundle.getString("data"));
              // Type "3" posts page through the comma-separated thumbnail field and all others
              // through post_data; "a.jpg,b.jpg" yields two pages.
              if (main_obj.getString("type").equals("3")) {
                  String[] array = main_obj.getString("thumbnail").split(",");
                   mCustomPagerAdapter = new CustomPageAdapter(this,array,main_obj.getString("file_url"),main_obj.getString("type"),main_obj);
                  viewPager.setAdapter(mCustomPagerAdapter);
              } else {
                  String[] array = main_obj.getString("post_data").split(",");
                   mCustomPagerAdapter = new CustomPageAdapter(this,array,main_obj.getString("file_url"),main_obj.getString("type"),main_obj);
                  viewPager.setAdapter(mCustomPagerAdapter);

              }

              // The indicator dots track the pager whose adapter was set just above.
              CircleIndicator defaultIndicator = (CircleIndicator) findViewById(R.id.indicator);
              defaultIndicator.setViewPager(viewPager);
              discripotion.setText(main_obj.getString("description"));
              title.setText(main_obj.getString("title"));
              comments.setText(main_obj.getString("comments"));
              likes.setText(main_obj.getString("post_like_count"));
              // Only the icon is set here; the like handler later re-reads likestatus to decide
              // what to send.
              if (main_obj.getString("likestatus").equals("0")||main_obj.getString("likestatus").equals("2")) {
                  lcb.setImageResource(R.drawable.likess);
              } else {
                  lcb.setImageResource(R.drawable.likes_redd);
              }
              // Starts the first comment fetch for this post id.
              calSer(main_obj.getString("id"));

              send.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      CD cd=new CD(Posts_discription_page.this);
                      if(cd.isConnectingToInternet()) {
                          // An empty box shows a toast and sends nothing; a comment made only of
                          // spaces still has a length above 0 and is sent.
                          if (cmnt_et.length() == 0) {
                              Toast.makeText(Posts_discription_page.this, "Please enter your comment", Toast.LENGTH_LONG).show();

                          } else {
                              try{
                            String Url=getString(R.string.app_url)+ UItem.post_cmnts;
                            DataBaseClass db=new DataBaseClass(Posts_discription_page.this);
                            JSONObject object=new JSONObject();
                            object.put("personality_id", getString(R.string.pid));
                            object.put("post_id", main_obj.getString("id"));
                            object.put("comment", cmnt_et.getText().toString());
                            // The user id is read from the local DataBaseClass, not from the post
                            // JSON.
                            object.put("user_id", db.getUserId("1"));
                            Log.e("pcomments", Url + "\n" + object);
                            postComment(object, Url);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                      }
                      else
                      {
                          Toast.makeText(Posts_discription_page.this,"Internet Not Found",Toast.LENGTH_LONG).show();
                      }

                  }
              });
              // Tapping the like layout toggles the like on the server, and the local state
              // changes only after a success reply.
              llay.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      try{
                      String Url=getString(R.string.app_url)+ UItem.like_post;
                      DataBaseClass db=new DataBaseClass(Posts_discription_page.this);
                      JSONObject object=new JSONObject();
                      object.put("personality_id", getString(R.string.pid));
                      object.put("post_id", main_obj.getString("id"));
                      object.put("user_id", db.getUserId("1"));
                          // Sends like_status 1 when the post is currently not liked ("0" or "2")
                          // and 2 when it is, so the request always asks for the opposite state.
                          if (main_obj.getString("likestatus").equals("0") || main_obj.getString("likestatus").equals("2")) {
                              object.put("like_status", 1);
                          } else {
                              object.put("like_status", 2);
                          }
                      Log.e("like send", "" + object);
                      new CustomAsync(Posts_discription_page.this, object, Url, new OnAsyncCompleteRequest() {
                          @Override
                          public void asyncResponse(String response) {
                              Log.e("media resp", "" + response);
                              if (response != null && !response.equals("")) {
                                  try {
                                      JSONObject obj = new JSONObject(response);
                                      String s = obj.getString("success");
                                      // Only "1" changes likestatus, the count or the icon; codes
                                      // "2" to "5" show a toast, and any other code does nothing.
                                      if (s.equals("1")) {

                                          Toast.makeText(Posts_discription_page.this, "success", Toast.LENGTH_LONG).show();
                                          if (main_obj.getString("likestatus").equals("0") || main_obj.getString("likestatus").equals("2")) {

                                              main_obj.put("likestatus", "1");

                                              // Liking adds one to the stored count; "5" becomes
                                              // "6" in both main_obj and the likes label.
                                              int i = Integer.parseInt(main_obj.getString("post_like_count")) + 1;
                                              main_obj.put("post_like_count", String.valueOf(i));
                                              likes.setText(String.valueOf(i));
                                              lcb.setImageResource(R.drawable.likes_redd);

                                          } else {
                                              main_obj.put("likestatus", "0");
                                              int i = Integer.parseInt(main_obj.getString("post_like_count"));

                                              // Unliking subtracts one but never goes below zero:
                                              // a count of "3" becomes "2", while "0" stays "0"
                                              // and only the icon changes.
                                              if (i == 0) {
                                                  main_obj.put("post_like_count", String.valueOf(i));
                                                  likes.setText(String.valueOf(i));
                                                  lcb.setImageResource(R.drawable.likess);

                                              } else {
                                                  i = Integer.parseInt(main_obj.getString("post_like_count")) - 1;
                                                  main_obj.put("post_like_count", String.valueOf(i));
                                                  likes.setText(String.valueOf(i));
                                                  lcb.setImageResource(R.drawable.likess);


                                              }
                                          }
                                      } else if (s.equals("2")) {
                                          Toast.makeText(Posts_discription_page.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                                      } else if (s.equals("3")) {
                                          Toast.makeText(Posts_discription_page.this, "user already existed", Toast.LENGTH_LONG).show();
                                      } else if (s.equals("4")) {
                                          Toast.makeText(Posts_discription_page.this, "invalid details", Toast.LENGTH_LONG).show();
                                      } else if (s.equals("5")) {
                                          Toast.makeText(Posts_discription_page.this, "no data found", Toast.LENGTH_LONG).show();
                                      }


                                  } catch (Exception e) {

                                      e.printStackTrace();
                                  }
                              } else {
                                  Toast.makeText(Posts_discription_page.this, "Please Try Again", Toast.LENGTH_LONG).show();
                              }
                          }
                      }).execute();
                  }catch (Exception e){
                          e.printStackTrace();
                      }
                  }
              });


          }catch (Exception e){
              e.printStackTrace();
          }
      }
       // The Handler is created on the UI thread, so Update runs there even though the Timer fires
       // on its own background thread; views must not be touched from the Timer thread.
       final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // no pager adapter when the activity was opened without post data
                if (mCustomPagerAdapter == null) {
                    return;
                }
                // With 3 pages the pager shows items 0, 1 and 2; when currentPage reaches 3 it
                // wraps back to 0.
                if (mCustomPagerAdapter.getCount() == currentPage) {
                    currentPage = 0;
                }
                // Moves to currentPage with a smooth scroll, then increments it for the next tick.
                viewPager.setCurrentItem(currentPage++, true);
            }
        };

        // The first swipe comes after 1 s, then one every 3 s, until onDestroy cancels the timer.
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
        // Stops the Timer thread; otherwise it would keep posting Update to the handler after the
        // activity is gone.
        swipeTimer.cancel();
    }
    /**
     * Builds the request from personality_id and the post id and hands it to getPostComments. It
     * only sends when cd.isConnectingToInternet() is true, and shows a toast otherwise.
     */
    private void calSer(String id) {

        CD cd=new CD(this);
        if(cd.isConnectingToInternet()) {

            try {
                String Url=getString(R.string.app_url)+ UItem.get_pcomments;
                JSONObject object=new JSONObject();
                object.put("personality_id", getString(R.string.pid));
                object.put("post_id", id);
                Log.e("pcomments", Url + "\n" + object);
                getPostComments(object, Url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(this,"Internet Not Found",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * On success this replaces the whole comment list.
     */
    public void getPostComments(JSONObject object,String Url) {
        new CustomAsync(this, object, Url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                Log.e("media resp", "" + response);
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        String s=jsonObject.getString("success");
                        if(s.equals("1")){
                            // The list is cleared only once a success reply arrives, so a failed
                            // fetch leaves the previous comments in place.
                            JSONArray array=jsonObject.getJSONArray("postcomments");
                            list.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                cmnts_data mm = new cmnts_data();
                                mm.id=obj.getString("id");
                                // The avatar URL joins the reply's top-level file_url with each
                                // comment's profile_pic; "base/" and "u1.png" give "base/u1.png".
                                mm.Image=jsonObject.getString("file_url")+obj.getString("profile_pic");
                                mm.title = obj.getString("comment");
                                mm.jobject=obj;
                                mm.furl=jsonObject.getString("file_url");
                                list.add(mm);
                            }
                            // The comments count view is hidden when the server returns zero
                            // comments and shown again when any come back.
                            if (list.size()==0){
                                comments.setVisibility(View.GONE);


                            }
                            else
                            {
                                comments.setVisibility(View.VISIBLE);
                            }

                            // A fresh adapter is set on every fetch rather than notifying the old
                            // one, so the grid always reflects the rebuilt list.
                            comments_list.setAdapter(new Cmnts_adapter(Posts_discription_page.this, R.layout.notifications_list_item, list));
                            comments_list.setFocusableInTouchMode(false);
                        } else if(s.equals("2")){
                            Toast.makeText(Posts_discription_page.this,"failed/all parameters needed",Toast.LENGTH_LONG).show();
                        }else if(s.equals("3")){
                            Toast.makeText(Posts_discription_page.this,"user already existed",Toast.LENGTH_LONG).show();
                        }else if(s.equals("4")){
                            Toast.makeText(Posts_discription_page.this,"invalid details",Toast.LENGTH_LONG).show();
                        }else if(s.equals("5")){
                            Toast.makeText(Posts_discription_page.this,"no data found",Toast.LENGTH_LONG).show();
                        }


                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
                else{
                    Toast.makeText(Posts_discription_page.this,"Please Try Again",Toast.LENGTH_LONG).show();
                }
            }
        }).execute();
    }
    /**
     * Sends a new comment; on success it empties the input and reloads the comment list from the
     * server, so the new comment appears as the server stores it.
     */
    public void postComment(JSONObject object,String Url) {
        new CustomAsync(this, object, Url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                Log.e("media resp", "" + response);
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        String s=jsonObject.getString("success");
                        if(s.equals("1")){
                            cmnt_et.setText("");
                            calSer(main_obj.getString("id"));
                        } else if(s.equals("2")){
                            Toast.makeText(Posts_discription_page.this,"failed/all parameters needed",Toast.LENGTH_LONG).show();
                        }else if(s.equals("3")){
                            Toast.makeText(Posts_discription_page.this,"user already existed",Toast.LENGTH_LONG).show();
                        }else if(s.equals("4")){
                            Toast.makeText(Posts_discription_page.this,"invalid details",Toast.LENGTH_LONG).show();
                        }else if(s.equals("5")){
                            Toast.makeText(Posts_discription_page.this,"no data found",Toast.LENGTH_LONG).show();
                        }


                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
                else{
                    Toast.makeText(Posts_discription_page.this,"Please Try Again",Toast.LENGTH_LONG).show();
                }
            }
        }).execute();
    }
    /**
     * Behaves the same as the back image: the activity is simply finished.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
