/*
 * Shows the media posts of one personality in a grid. onCreate switches to full screen, checks
 * connectivity and requests the list once through getMedia. Its CustomAsync callback turns each
 * JSON item into a media_data entry in post_page_data. It then either binds the list to the grid
 * with MediaAdapter or shows the empty message. The back image closes the screen, and the search
 * checkbox shows or hides the search box.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrobex.nimmala_rama_naidu.adapters.MediaAdapter;
import com.zenrobex.nimmala_rama_naidu.task.CustomAsync;
import com.zenrobex.nimmala_rama_naidu.task.OnAsyncCompleteRequest;
import com.zenrobex.nimmala_rama_naidu.utils.CD;
import com.zenrobex.nimmala_rama_naidu.utils.UItem;
import com.zenrobex.nimmala_rama_naidu.utils.media_data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Media_Page extends AppCompatActivity {
     GridView Media_list;
     /**
      * Filled by getMedia and never cleared, which relies on getMedia running only once per screen
      * instance.
      */
     ArrayList<media_data> post_page_data;
     TextView empty;
     int[] type={1,2,1,2,1,2,1};
     ImageView back;
    CheckBox search;
    EditText search_box;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes come before setContentView, because requesting a window feature
        // after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar
        setContentView(R.layout.activity_media__page);
        empty=(TextView)findViewById(R.id.mtempty);
        post_page_data=new ArrayList<media_data>();
        Media_list=(GridView)findViewById(R.id.Media_list);

        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // Without a connection only a toast is shown, and the grid and the empty message stay as
        // the layout defines them.
        if (new CD(Media_Page.this).isConnectingToInternet()) {
            try {


                String req_url = getString(R.string.app_url) + UItem.get_media;
                JSONObject json = new JSONObject();
                // The request body carries only the personality id taken from resources.
                json.put("personality_id", getString(R.string.pid));

                Log.e("login", req_url + "\n" + json);
                getMedia(json, req_url);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        else
        {
            Toast.makeText(Media_Page.this, "Internet Not Found", Toast.LENGTH_LONG).show();
        }

        search=(CheckBox)findViewById(R.id.search);
        search_box=(EditText)findViewById(R.id.search_box);
        search.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                {
                    search_box.setVisibility(View.VISIBLE);
                }
                else
                {
                    search_box.setVisibility(View.GONE);
                }
            }
        });


    }
    public void getMedia(JSONObject j, String url)
    {
        CustomAsync task=new CustomAsync(this, j, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                Log.e("media resp",""+response);
                if(response!=null&&!response.equals("")) {
                    try {
                        JSONObject j=new JSONObject(response);
                        String status=j.getString("success");
                        // Only status "1" fills the grid; "5" is handled as an empty list, and
                        // other values outside 1 to 5 do nothing.
                        if(status.equals("1")){



                            try {
                                JSONArray j_arr=j.getJSONArray("media");
                                for(int i=0;i<j_arr.length();i++)
                                {
                                    JSONObject j_current=j_arr.getJSONObject(i);
                                    media_data data=new media_data();
                                    data.jobject=j_current;
                                    data.title=j_current.getString("title");
                                    // type arrives as a string and is parsed here. A non-numeric
                                    // value throws NumberFormatException, which ends the loop and
                                    // leaves the grid unbound, even for items already parsed.
                                    data.type=Integer.parseInt(j_current.getString("type"));
                                    // Type 1 is a still image whose file is shown directly; any
                                    // other type shows its thumbnail and keeps the file as the
                                    // video path. Both paths are prefixed with the reply's
                                    // top-level file_url, e.g. file_url "m/" and file "a.jpg" give
                                    // "m/a.jpg".
                                    if(data.type==1)
                                    {
                                        data.Image=j.getString("file_url")+j_current.getString("file");
                                        data.video="";
                                    }
                                    else
                                    {
                                        data.Image=j.getString("file_url")+j_current.getString("thumbnail");
                                        data.video=j.getString("file_url")+j_current.getString("file");
                                    }
                                    data.id=j_current.getString("id");

                                    post_page_data.add(data);
                                }
                                // An empty "media" array reaches here with nothing added and shows
                                // the same message as status "5".
                                if(post_page_data.isEmpty())
                                {

                                    empty.setText("No Posts Available");
                                    empty.setVisibility(View.VISIBLE);
                                }

                                else
                                {

                                    // The adapter is created only after every item has been
                                    // parsed, so the grid fills in one step.
                                    Media_list.setAdapter(new MediaAdapter(Media_Page.this,R.layout.posts_page_list_item1,post_page_data));
                                    empty.setText("");
                                    empty.setVisibility(View.GONE);
                                }

                            }
                            catch (Exception e)
                            {

                                e.printStackTrace();
                            }


                        }
                        else if(status.equals("2")){

                            Toast.makeText(Media_Page.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        }
                        else if(status.equals("3")){

                            Toast.makeText(Media_Page.this, "user already existed", Toast.LENGTH_LONG).show();
                        }
                        else if(status.equals("4")){

                            Toast.makeText(Media_Page.this, "invalid details", Toast.LENGTH_LONG).show();
                        }
                        else if(status.equals("5")){

                            // Status "5" is treated as an empty list rather than an error, so no
                            // toast appears.
                            empty.setText("No Posts Available");
                            empty.setVisibility(View.VISIBLE);
                        }


                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Toast.makeText(Media_Page.this, "Please Try Again", Toast.LENGTH_LONG).show();
                }

            }
        });
        task.execute();
    }
}
