/*
 * Shows a back button, a three-tab grid of posts, media and gallery items, and a search box that a
 * checkbox shows or hides. Selecting a tab sends a JSON request through CustomAsync to that tab's
 * URL, and the callback parses the answer into media_data items. The three loaders share one list
 * that backs the grid adapter: each clears and refills it, then updates the adapter and the empty
 * label. Each callback first checks that the fragment is still attached and that its own tab is
 * still selected. Views are bound in onCreateView; listeners, the adapter and the first posts load
 * are set up in onViewCreated.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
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
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * View fields are null until onCreateView has run, and mediaAdapter is null until onViewCreated
 * has created it, so no loader should start before both have run.
 */
public class GalleryFragment extends Fragment {

    GridView Media_list;
    /**
     * The selected position of these tabs routes each load. It is also read inside every response
     * callback to decide whether an answer still applies.
     */
    TabLayout tabs;
    /**
     * Label for the no-items state. Each loader sets its text and visibility together with the
     * adapter update.
     */
    TextView empty;
    CheckBox search;
    /**
     * One list backs the grid for every tab. The adapter is built on it, and each loader clears
     * it, refills it in place and passes it again to updated. Replacing it with a new instance
     * would leave the adapter on the old list.
     */
    ArrayList<media_data> post_page_data;
    MediaAdapter mediaAdapter;
    EditText search_box;

    ImageView back;
    int type[]= {1,2,1,2,1,2,1};



    /**
     * Only inflates the layout, finds the views, creates the empty backing list and wires the back
     * button. Onscreen behaviour starts in onViewCreated, which Fragment calls after this returns.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_gallery__page, container, false);
        empty = view.findViewById(R.id.mtempty);
        tabs = view.findViewById(R.id.tabs);
        back = view.findViewById(R.id.back);
        search = view.findViewById(R.id.search);
        search_box = view.findViewById(R.id.search_box);
        post_page_data = new ArrayList<>();

        Media_list = view.findViewById(R.id.Media_list);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only a selection starts a load. Unselecting does nothing, and reselecting the current
        // tab does not refresh it.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Without a connection nothing is sent and the grid keeps its current items. The
                // tab-0 path checks the connection a second time inside calSer.
                if (new CD(getActivity()).isConnectingToInternet()){
                    try {
                        // This request carries only personality_id. For tab 0 it is logged but not
                        // sent, because calSer builds its own request.
                        JSONObject jObject = new JSONObject();
                        jObject.put("personality_id",getString(R.string.pid));
                        String url = "";
                        // Position 0 loads posts, 1 loads media and 2 loads the gallery. Any other
                        // position sends nothing and leaves url empty, which is also what gets
                        // logged for tab 0.
                        if (tab.getPosition() == 0)
                        {
                            calSer();
                        }
                        else if (tab.getPosition() == 2) {
                            url = getString(R.string.app_url)+ UItem.get_gallery;
                            getGallery(jObject, url);
                        }
                        else if (tab.getPosition() ==1 )
                        {
                            url = getString(R.string.app_url)+ UItem.get_media;
                            getMedia(jObject, url);
                        }
                        Log.e("login",url+"\n"+jObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(getActivity(), "Internet Not Found", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // The adapter is created before the first calSer so that the response callback finds a
        // non-null adapter to update.
        mediaAdapter = new MediaAdapter(getActivity(),R.layout.media_item,post_page_data);
        Media_list.setAdapter(mediaAdapter);
        // The first load is the posts list. Its callback accepts the answer only while tab 0 is
        // selected, so the answer is dropped if another tab is selected when it arrives.
        calSer();

        // Checking shows the search box and unchecking hides it with GONE. Nothing in this class
        // reads the box's text.
        search.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){

                    search_box.setVisibility(View.VISIBLE);
                }else{
                    search_box.setVisibility(View.GONE);
                }
            }
        });


    }
    /**
     * Builds the posts request with user_id from the local database, post_type fixed to "5" and
     * empty mandal_id and village_id. For example, it sends
     * {"personality_id":…,"user_id":…,"post_type":"5","mandal_id":"","village_id":""} to the posts
     * URL.
     */
    private void calSer()
    {
        if (new CD(getActivity()).isConnectingToInternet()){
            try {
                String url = getString(R.string.app_url)+ UItem.get_posts;
                JSONObject jObject = new JSONObject();
                jObject.put("personality_id",getString(R.string.pid));
                jObject.put("user_id", new DataBaseClass(getActivity()).getUserId("1"));
                jObject.put("post_type","5");
                jObject.put("mandal_id","");
                jObject.put("village_id","");
                Log.e("posts",url+"\n"+jObject);
                getawardAndRewards(jObject,url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            Toast.makeText(getActivity(), "Internet Not Found", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Sends the posts request and fills the grid from the "posts" array of the answer. The answer
     * is used only while tab 0 is selected.
     */
    public void getawardAndRewards(JSONObject jObject,String url) {

        // Every call creates a new task, and earlier tasks are not cancelled. When several answers
        // for the selected tab arrive, the grid shows whichever arrives last.
        CustomAsync async = new CustomAsync(getActivity(), jObject, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                // The fragment may have been left before the answer came; it is dropped then.
                if (getActivity() == null) {
                    return;
                }
                // An answer for a tab the user has since left is dropped.
                if (tabs.getSelectedTabPosition() != 0) {
                    return;
                }
                Log.e("media resp", ""+response);
                // A null or empty answer only shows a toast and leaves the grid as it was.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jObject = new JSONObject(response);
                        // getString throws if "success" is absent, and the catch below ends up
                        // handling it. Codes other than 1 to 5 change neither the list nor the
                        // label.
                        String success = jObject.getString("success");
                        if (success.equals("1")) {
                            JSONArray jArray = jObject.getJSONArray("posts");
                            // Clearing first keeps repeated loads from stacking items. A missing
                            // "posts" array throws before this clear, so the old items stay.
                            post_page_data.clear();

                            for (int i=0; i < jArray.length(); i++)
                            {
                                JSONObject jsonObject = jArray.getJSONObject(i);
                                media_data data = new media_data();
                                // Only posts items keep their raw JSON object. The media and
                                // gallery loaders leave jobject unset.
                                data.jobject = jsonObject;
                                data.title = jsonObject.getString("title");
                                // Type is fixed to 1, so the first branch always runs, and both
                                // branches build the same values anyway. With file_url "m/" and
                                // post_data "p1.jpg", Image becomes "m/p1.jpg" and video is "".
                                data.type = 1;
                                if (data.type==1)
                                {
                                    data.Image = jObject.getString("file_url")+jsonObject.getString("post_data");
                                    data.video = "";
                                }else{
                                    data.Image = jObject.getString("file_url")+jsonObject.getString("post_data");
                                    data.video = "";
                                }
                                // A missing id throws here and skips this item and every later
                                // one.
                                data.id = jsonObject.getString("id");
                                post_page_data.add(data);
                            }
                            // The adapter is notified whether or not an item was parsed.
                            if (post_page_data.isEmpty())
                            {
                                mediaAdapter.updated(getActivity(),post_page_data);
                                empty.setText("No Posts Available");
                                empty.setVisibility(View.VISIBLE);
                            }else{
                                mediaAdapter.updated(getActivity(),post_page_data);
                                empty.setText("");
                                empty.setVisibility(View.GONE);
                            }

                        }else if (success.equals("2")) {
                            // Codes 2, 3 and 4 only show a toast. The grid keeps whatever it
                            // showed before, which may be another tab's items.
                            Toast.makeText(getActivity(), "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        }else if (success.equals("3")) {
                            Toast.makeText(getActivity(), "user already existed", Toast.LENGTH_LONG).show();
                        }else if (success.equals("4")) {
                            Toast.makeText(getActivity(), "invalid details", Toast.LENGTH_LONG).show();
                        }else if (success.equals("5")) {
                            // Code 5 is handled like an empty posts array: the list is cleared and
                            // the empty label is shown.
                            post_page_data.clear();
                            mediaAdapter.updated(getActivity(),post_page_data);
                            empty.setText("No Posts Available");
                            empty.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        // Any JSON error, including a missing key, ends here. By then the list may
                        // already be cleared and partly refilled, and the adapter has not been
                        // told.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_LONG).show();
                }


            }
        });
        async.execute();
    }

    /**
     * Loads the "media" array for tab 1. Each item's numeric type decides whether it is shown as a
     * plain image or as a video with a thumbnail.
     */
    public void getMedia(JSONObject jObject, String url)
    {
        CustomAsync async = new CustomAsync(getActivity(), jObject,url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                // The fragment may have been left before the answer came; it is dropped then.
                if (getActivity() == null) {
                    return;
                }
                // An answer for a tab the user has since left is dropped.
                if (tabs.getSelectedTabPosition() != 1) {
                    return;
                }
                Log.e("media resp", ""+response);
                if(response!=null && !response.equals("")){
                    try {

                        JSONObject jObject = new JSONObject(response);
                        String success = jObject.getString("success");
                        if (success.equals("1"))
                        {
                            JSONArray jArray = jObject.getJSONArray("media");
                            post_page_data.clear();
                            for (int i = 0; i < jArray.length(); i++)
                            {
                                JSONObject jsonObject = jArray.getJSONObject(i);
                                media_data data = new media_data();
                                data.title = jsonObject.getString("title");
                                // The type arrives as a string. A non-numeric value throws
                                // NumberFormatException, which the Exception catch below swallows,
                                // ending the loop.
                                data.type =Integer.parseInt(jsonObject.getString("type"));
                                // Type 1 is an image: with file_url "m/" and file "a.jpg", Image
                                // is "m/a.jpg" and video is "". Every other type, for example 2 or
                                // 3, takes the else branch. With thumbnail "t.jpg" and file
                                // "v.mp4", that gives Image "m/t.jpg" and video "m/v.mp4".
                                if (data.type==1)
                                {
                                    data.Image =  jObject.getString("file_url")+jsonObject.getString("file");
                                    data.video = "";
                                }else{
                                    data.Image =  jObject.getString("file_url")+jsonObject.getString("thumbnail");
                                    data.video =  jObject.getString("file_url")+jsonObject.getString("file");
                                }
                                // Unlike the gallery loader, this one reads an id for every item,
                                // so an entry without one throws.
                                data.id = jsonObject.getString("id");
                                post_page_data.add(data);
                            }
                            if (post_page_data.isEmpty())
                            {
                                mediaAdapter.updated(getActivity(),post_page_data);
                                empty.setText("No Posts Available");
                                empty.setVisibility(View.VISIBLE);
                            }else{
                                mediaAdapter.updated(getActivity(),post_page_data);
                                empty.setText("");
                                empty.setVisibility(View.GONE);
                            }
                        }else if (success.equals("2")) {
                            Toast.makeText(getActivity(), "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        }else if (success.equals("3")) {
                            Toast.makeText(getActivity(), "user already existed", Toast.LENGTH_LONG).show();
                        }else if (success.equals("4")) {
                            Toast.makeText(getActivity(), "invalid details", Toast.LENGTH_LONG).show();
                        }else if (success.equals("5")) {
                            // Code 5 clears the grid and shows the empty label, the same way the
                            // posts loader does.
                            post_page_data.clear();
                            mediaAdapter.updated(getActivity(),post_page_data);
                            empty.setText("No Posts Available");
                            empty.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }else{
                    Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        });
        async.execute();
    }

    /**
     * Loads the "gallery" array for tab 2; an answer that comes after the user left that tab is
     * dropped.
     */
    public void getGallery(JSONObject jObject, String url)
    {
        // Same request flow as the other loaders, but the answer is checked against tab 2. Items
        // are then filtered by type rather than all shown.
        CustomAsync async = new CustomAsync(getActivity(), jObject,url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                // The fragment may have been left before the answer came; it is dropped then.
                if (getActivity() == null) {
                    return;
                }
                // An answer for a tab the user has since left is dropped.
                if (tabs.getSelectedTabPosition() != 2) {
                    return;
                }
                Log.e("media resp", ""+response);
                if(response!=null && !response.equals("")){
                    try {

                        JSONObject jObject = new JSONObject(response);
                        String success = jObject.getString("success");
                        if (success.equals("1"))
                        {
                            // Here the list is cleared before the "gallery" array is read. If that
                            // key is missing, the list is already empty but the adapter is not
                            // updated.
                            post_page_data.clear();
                            JSONArray jArray = jObject.getJSONArray("gallery");
                            for (int i = 0; i < jArray.length(); i++)
                            {
                                JSONObject jsonObject = jArray.getJSONObject(i);
                                media_data data = new media_data();
                                data.title = jsonObject.getString("title");
                                data.type = Integer.parseInt(jsonObject.getString("type"));
                                // The selected tab decides which entries are kept. On tab 0, only
                                // type 1 items are kept, with gallery_data as the image. On tab 2,
                                // only type 2 items are kept, with thumbnail and file. Any other
                                // type is skipped.
                                if (tabs.getSelectedTabPosition() ==0)
                                {
                                    if (data.type == 1) {

                                        data.Image = jObject.getString("file_url") + jsonObject.getString("gallery_data");
                                        data.video = "";
                                        // The id is read only for kept items, so a skipped entry
                                        // needs no id key.
                                        data.id = jsonObject.getString("id");
                                        post_page_data.add(data);
                                    }
                                }
                                else if (tabs.getSelectedTabPosition() ==2 )
                                {

                                    // With file_url "g/", thumbnail "t.jpg" and file "v.mp4", a
                                    // type 2 entry gets Image "g/t.jpg" and video "g/v.mp4".
                                    if (data.type == 2) {
                                        data.Image = jObject.getString("file_url")+jsonObject.getString("thumbnail");
                                        data.video = jObject.getString("file_url") +jsonObject.getString("file");
                                        data.id = jsonObject.getString("id");
                                        post_page_data.add(data);


                                    }
                                }

                            }
                            // Here the label is hidden before the adapter update for a full list,
                            // the reverse of the other two loaders. The end state is the same.
                            if (post_page_data.isEmpty())
                            {
                                // An answer whose entries are all filtered out also lands here and
                                // shows the empty label, even though the server sent items.
                                mediaAdapter.updated(getActivity(),post_page_data);
                                empty.setText("No Posts Available");
                                empty.setVisibility(View.VISIBLE);
                            }else{
                                empty.setText("");
                                empty.setVisibility(View.GONE);
                                mediaAdapter.updated(getActivity(),post_page_data);
                            }
                        }else if (success.equals("2")) {
                            // As in the other loaders, codes 2, 3 and 4 only show a toast and
                            // leave the list and label unchanged.
                            Toast.makeText(getActivity(), "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        }else if (success.equals("3")) {
                            Toast.makeText(getActivity(), "user already existed", Toast.LENGTH_LONG).show();
                        }else if (success.equals("4")) {
                            Toast.makeText(getActivity(), "invalid details", Toast.LENGTH_LONG).show();
                        }else if (success.equals("5")) {
                            post_page_data.clear();
                            mediaAdapter.updated(getActivity(),post_page_data);
                            empty.setText("No Posts Available");
                            empty.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        // A parse error part way through leaves the list cleared and partly
                        // refilled, and the adapter is not told.
                        e.printStackTrace();
                    }

                }else{
                    Toast.makeText(getActivity(), "Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The request starts only here. Until its callback runs, the grid keeps the previous tab's
        // items.
        async.execute();
    }
}
