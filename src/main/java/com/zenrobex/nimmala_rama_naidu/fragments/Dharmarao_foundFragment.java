/*
 * Fetches the posts of type "2" from the server and shows them in a list, or an empty-state
 * message when none come back. Once the view exists, calSer checks connectivity and builds the
 * JSON request, and getPosts sends it through CustomAsync. The response callback turns each kept
 * post into a postss_data entry in post_page_data, which backs a fresh PostsAdapter.
 * post_page_data, homelist and empty are set in onCreateView and only written later by the
 * callback, so the request must not start before the view is created.
 */
package com.zenrobex.nimmala_rama_naidu.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrobex.nimmala_rama_naidu.R;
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

public class Dharmarao_foundFragment extends Fragment {
   ListView homelist;
   ArrayList<postss_data> post_page_data;
   PostsAdapter adapter;
   /**
    * Passed to every PostsAdapter this fragment builds; nothing here changes it from 1.
    */
   int typee=1;
    /**
     * Empty-state label, shown with "No Posts Available" when no post survives the filtering or
     * the server answers "5", and hidden once a list is shown.
     */
    TextView empty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_dharmarao_found_page,container,false);
        homelist=view.findViewById(R.id.fondlist);
        post_page_data=new ArrayList<>();
        empty=view.findViewById(R.id.tempty);
        LinearLayout ll=view.findViewById(R.id.root);
        // Giving the root a listener makes it clickable, so taps on bare parts of this layout are
        // taken here instead of passing through to views beneath it; the handler itself does
        // nothing.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts here rather than in onCreateView, so the list and label fields it
        // writes to are already bound.
        calSer();
    }

    private void calSer(){
        // Without a connection no request is made and only a toast is shown; the list keeps
        // whatever it already had.
        CD cd=new CD(getActivity());
        if (cd.isConnectingToInternet()) {
            try {
                String url=getString(R.string.app_url)+ UItem.get_posts;
                JSONObject params=new JSONObject();
                params.put("personality_id",getString(R.string.pid));
                params.put("user_id",new DataBaseClass(getActivity()).getUserId("1"));
                // Asks for type 2 posts; mandal_id and village_id are sent as empty strings.
                params.put("post_type","2");
                params.put("mandal_id","");
                params.put("village_id","");
                Log.e("login", url+"\n"+params);
                getPosts(params,url);

            }catch (Exception e){
                // Any failure while building the request, such as a JSONException from put, is
                // only printed, and no request is sent.
                e.printStackTrace();
            }

        }else{
            Toast.makeText(getActivity(),"Internet Not Found",Toast.LENGTH_LONG).show();

        }
    }

    public void getPosts(JSONObject main,String url){
        new CustomAsync(getActivity(), main, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String result) {
                // The fragment may have been left before the answer came; it is dropped then.
                if (getActivity() == null) {
                    return;
                }
                Log.e("media resp", ""+result);
                // A null or empty body ends in a "Please Try Again" toast and leaves the list
                // untouched.
                if (result != null && !result.equals("")) {
                    Log.e("else","response");
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String success = jsonObject.getString("success");

                        // Only "1" carries posts; "2", "3" and "4" each show a toast, "5" shows
                        // the empty label, and any other value changes nothing.
                        if (success.equals("1")) {
                            Log.e("if","response");
                            // Clearing first makes each successful response replace the list
                            // rather than add to it; if parsing throws part-way, the list holds
                            // only the posts read before the failure.
                            post_page_data.clear();
                            JSONArray jsonarry=jsonObject.getJSONArray("posts");
                            for(int i=0; i<jsonarry.length(); i++){
                                Log.e("for","res");
                                JSONObject c = jsonarry.getJSONObject(i);
                                // Read from the top-level object, not from the post: one map from
                                // post id to comment count serves every post.
                                JSONObject commentscount=jsonObject.getJSONObject("postcommentscount");
                                // Posts of type 1 are skipped; a type that is not a number throws
                                // NumberFormatException, which lands in the catch below and stops
                                // the rest of the loop.
                                if (Integer.parseInt(c.getString("type"))!=1) {
                                    postss_data pd = new postss_data();
                                    pd.title = c.getString("title");
                                    pd.type = Integer.parseInt(c.getString("type"));
                                    pd.likes = c.getString("post_like_count");
                                    // For an image post the row shows only the first file: with
                                    // file_url "U/" and post_data "a.jpg,b.jpg", Image becomes
                                    // "U/a.jpg". An empty post_data leaves Image as file_url
                                    // alone.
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
                                        // A type 3 post keeps its thumbnail as Image and its
                                        // post_data as video, both prefixed with file_url; any
                                        // other type gets neither field set here.
                                        pd.Image =jsonObject.getString("file_url") + c.getString("thumbnail");
                                        pd.video = jsonObject.getString("file_url") + c.getString("post_data");
                                    }
                                    pd.id=c.getString("id");
                                    // The comment count and file_url are copied into the post's
                                    // own JSON so the object stored in jobject carries everything
                                    // needed later; a post id absent from postcommentscount has no
                                    // comments.
                                    c.put("comments",commentscount.optString(c.getString("id"), "0"));
                                    c.put("file_url",jsonObject.getString("file_url"));
                                    pd.jobject=c;
                                    // The same lookup as the one stored in c, so the row field and
                                    // the JSON copy agree.
                                    pd.comments=commentscount.optString(c.getString("id"), "0");
                                    post_page_data.add(pd);
                                }
                            }
                            Log.e("data", "mdx");

                            // Also reached when every returned post was type 1, since those are
                            // filtered out above.
                            if (post_page_data.isEmpty()) {
                                empty.setText("No Posts Available");
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                Log.e("exp", "data");
                                // A new adapter is built on each successful response rather than
                                // refreshing the old one, and no row click handling is attached
                                // here.
                                adapter = new PostsAdapter(getActivity(), R.layout.posts_page_list_item, post_page_data,typee);
                                homelist.setAdapter(adapter);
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
                    Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_LONG).show();
                }

            }
        }).execute();
    }
}
