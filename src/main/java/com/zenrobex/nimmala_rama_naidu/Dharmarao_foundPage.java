/*
 * Activity that lists the server's posts for this personality and the current user in a ListView
 * through PostsAdapter, with a text view shown when there is nothing to list. onCreate binds the
 * views and calls calSer, which checks connectivity, builds the request body and calls getPosts.
 * The CustomAsync callback built there fills post_page_data, skipping type-1 posts, and then
 * either sets the adapter or shows the empty message.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class Dharmarao_foundPage extends AppCompatActivity {
ListView fondlist;
PostsAdapter adapter;
/**
 * One list is reused across responses; it is cleared before each successful parse so entries do
 * not pile up.
 */
ArrayList<postss_data> post_page_data;
int typee=1;
    TextView empty;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dharmarao_found_page);
        fondlist= (ListView)findViewById(R.id.fondlist);
        post_page_data = new ArrayList<>();
        empty =(TextView)findViewById(R.id.tempty);
        calSer();

    }

    private void calSer() {
        if (new CD(Dharmarao_foundPage.this).isConnectingToInternet()) {
            try {

                String url = getString(R.string.app_url) + UItem.get_posts;
                        JSONObject job = new JSONObject();
                        job.put("personality_id", getString(R.string.pid));
                        // The user id comes from the local database. The body always sends
                        // post_type "2" and empty mandal_id and village_id strings.
                        job.put("user_id", new DataBaseClass(Dharmarao_foundPage.this).getUserId("1"));
                        job.put("post_type", "2");
                        job.put("mandal_id","");
                        job.put("village_id", "");
                Log.e("login", url + "\n" + job);
              getPosts(job, url);

            } catch (Exception e) {
                // Any failure while building the body, including the database lookup, is printed
                // and no request goes out.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Internet Not Found", Toast.LENGTH_LONG).show();
        }
    }

    public void getPosts(JSONObject object, String url) {
        // The callback turns the raw body into postss_data entries, or into a toast or the empty
        // message.
        OnAsyncCompleteRequest onAsyncCompleteRequest = new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                Log.e("media resp", "" + response);
                // A null or empty body counts as a failed call and asks the user to retry.
                if (response != null && !response.equals("")) {
                    Log.e("else","response");

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        // Code "1" fills the list, "2" to "4" map to toasts, "5" shows the empty
                        // message, and any other code does nothing.
                        if (success.equals("1")) {
                            Log.e("if","response");
                            post_page_data.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("posts");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Log.e("for","res");
                                JSONObject ob = jsonArray.getJSONObject(i);
                                // The comment-count map sits on the top-level response and is
                                // keyed by post id. A post missing from it has no comments.
                                JSONObject commentSize = jsonObject.getJSONObject("postcommentscount");

                                // posts of type 1 are skipped
                                if (Integer.parseInt(ob.getString("type")) != 1) {
                                    postss_data postData = new postss_data();
                                    postData.title = ob.getString("title");
                                    postData.type = Integer.parseInt(ob.getString("type"));
                                    postData.likes = ob.getString("post_like_count");
                                    // A type-2 post uses the first comma-separated name in
                                    // post_data as its image: post_data "a.jpg,b.jpg" with
                                    // file_url "F/" gives Image "F/a.jpg". An empty post_data
                                    // leaves Image as file_url alone. A type-3 post gets thumbnail
                                    // as Image and post_data as video, both prefixed with
                                    // file_url. Any other type leaves both unset.
                                    if (postData.type == 2) {
                                        if (ob.getString("post_data").equals("")) {
                                            postData.Image = ""+jsonObject.getString("file_url");
                                            postData.video = "";
                                        } else {
                                            String[] po_data=ob.getString("post_data").split(",");
                                            postData.Image = jsonObject.getString("file_url") + po_data[0];
                                            postData.video = "";
                                        }
                                    } else if(postData.type==3){
                                        postData.Image=jsonObject.getString("file_url")+ob.getString("thumbnail");
                                        postData.video=jsonObject.getString("file_url")+ob.getString("post_data");
                                    }
                                    postData.id = ob.getString("id");
                                    // The count and file_url are also written into the post's own
                                    // JSON, so code reading jobject gets them without the
                                    // top-level response. For example, the map {"17":"4"} gives
                                    // "4" for post 17 and "0" for any other post.
                                    ob.put("comments", commentSize.optString(ob.getString("id"), "0"));
                                    ob.put("file_url", jsonObject.getString("file_url"));
                                    postData.jobject = ob;
                                    postData.comments = commentSize.optString(ob.getString("id"), "0");
                                    post_page_data.add(postData);
                                }

                            }
                            Log.e("data","mdx");

                            // This can happen on success when the array is empty or every post has
                            // type 1; the empty message shows and no adapter is set.
                            if (post_page_data.isEmpty()){
                                empty.setText("No Posts Available");
                                empty.setVisibility(View.VISIBLE);
                            }else{
                                Log.e("exp","data");
                                adapter = new PostsAdapter(Dharmarao_foundPage.this, R.layout.posts_page_list_item,post_page_data,typee);
                                fondlist.setAdapter(adapter);
                                // The message is cleared and hidden whenever there are posts to
                                // show.
                                empty.setText("");
                                empty.setVisibility(View.GONE);
                                Log.e("exp1","data1");

                            }

                        } else if (success.equals("2")) {
                            Toast.makeText(Dharmarao_foundPage.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        } else if (success.equals("3")) {
                            Toast.makeText(Dharmarao_foundPage.this, "user already existed", Toast.LENGTH_LONG).show();
                        } else if (success.equals("4")) {
                            Toast.makeText(Dharmarao_foundPage.this, "invalid details", Toast.LENGTH_LONG).show();
                        } else if (success.equals("5")) {
                            empty.setText("No Posts Available");
                            empty.setVisibility(View.VISIBLE);                        }
                    } catch (Exception e) {
                        // A missing key, a non-numeric type or an absent postcommentscount stops
                        // parsing. Posts added before that stay in post_page_data, but no adapter
                        // is set, because that only happens after the loop.
                        e.printStackTrace();
                    }
                } else {

                    Toast.makeText(Dharmarao_foundPage.this, "Please Try Again", Toast.LENGTH_LONG).show();
                }


            }
        };
        CustomAsync customAsync = new CustomAsync(Dharmarao_foundPage.this, object, url, onAsyncCompleteRequest);
        customAsync.execute();
    }
}
