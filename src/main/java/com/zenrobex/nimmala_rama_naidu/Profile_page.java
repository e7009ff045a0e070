/*
 * Shows an about screen: a TabLayout of custom tabs linked to a ViewPager whose adapter comes from
 * the server's reply. onCreate sends one request carrying personality_id. Separately, it adds one
 * tab per header entry and links tab and pager in both directions. The pager gets its adapter only
 * inside aboutService's callback, when success is "1". Until then, or if the request fails or is
 * never sent, the pager has no pages.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrobex.nimmala_rama_naidu.adapters.My_profile_viewpager_adapter;
import com.zenrobex.nimmala_rama_naidu.task.CustomAsync;
import com.zenrobex.nimmala_rama_naidu.task.OnAsyncCompleteRequest;
import com.zenrobex.nimmala_rama_naidu.utils.CD;
import com.zenrobex.nimmala_rama_naidu.utils.UItem;

import org.json.JSONObject;

public class Profile_page extends AppCompatActivity {


    /**
     * One entry, so exactly one tab is created.
     */
    String[] header = {"గురించి"};
    ViewPager viewPager_profile;
    My_profile_viewpager_adapter my_profile_viewpager_adapter;
    TabLayout tabLayout_profile;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_profile_page);
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tabLayout_profile = (TabLayout) findViewById(R.id.profile_tab_layout);
        viewPager_profile = (ViewPager) findViewById(R.id.profile_ViewPager);
        // The request is sent only when cd.isConnectingToInternet() is true; otherwise a toast is
        // shown and the tabs are still built below.
        CD cd=new CD(this);
        if(cd.isConnectingToInternet()) {

            try {
                String Url=getString(R.string.app_url)+ UItem.abt_achv_cntct;
                JSONObject object=new JSONObject();
                object.put("personality_id", getString(R.string.pid));
                Log.e("about", Url + "\n" + object);
                aboutService(object, Url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(this,"Internet Not Found",Toast.LENGTH_LONG).show();
        }



        // Each tab uses the R.layout.tabs view with its text taken from header, added in array
        // order.
        for (int i = 0; i < header.length; i++) {
            LayoutInflater inflater = LayoutInflater.from(this);
            RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.tabs, tabLayout_profile, false);
            TextView tab_title = (TextView) view.findViewById(R.id.tab_title);
            tab_title.setText(header[i]);
            tabLayout_profile.addTab(tabLayout_profile.newTab().setCustomView(view));
        }
        // Swiping the pager updates the selected tab, and the tab listener below moves the pager,
        // which keeps the two in step both ways.
        viewPager_profile.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout_profile));
        tabLayout_profile.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager_profile.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
    /**
     * Posts the request, and on a "1" reply passes the whole parsed response to
     * My_profile_viewpager_adapter, which supplies the pager's pages. Codes "2" to "5" show a
     * toast, other codes do nothing, and an empty or null reply shows "Please Try Again".
     */
    public void aboutService(JSONObject object,String Url) {
        new CustomAsync(this, object, Url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                Log.e("about resp", "" + response);
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject main_obj=new JSONObject(response);
                        String s=main_obj.getString("success");
                        if(s.equals("1")){
                             Toast.makeText(Profile_page.this,"success",Toast.LENGTH_LONG).show();
                            try {
                            // Uses the support fragment manager, which matches this
                            // AppCompatActivity; any error while building or setting the adapter
                            // is caught here, after the success toast has already shown.
                            my_profile_viewpager_adapter = new My_profile_viewpager_adapter(getSupportFragmentManager(), main_obj);
                            viewPager_profile.setAdapter(my_profile_viewpager_adapter);
                              }catch(Exception e){
                            e.printStackTrace();
                           }
                        } else if(s.equals("2")){
                         Toast.makeText(Profile_page.this,"failed/all parameters needed",Toast.LENGTH_LONG).show();
                        }else if(s.equals("3")){
                        Toast.makeText(Profile_page.this,"user already existed",Toast.LENGTH_LONG).show();
                        }else if(s.equals("4")){
                         Toast.makeText(Profile_page.this,"invalid details",Toast.LENGTH_LONG).show();
                        }else if(s.equals("5")){
                         Toast.makeText(Profile_page.this,"no data found",Toast.LENGTH_LONG).show();
                            }


                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
                else{
                    Toast.makeText(Profile_page.this,"Please Try Again",Toast.LENGTH_LONG).show();
                }
            }
        }).execute();
    }
}
