/*
 * Full-screen activity that asks the server for this personality's events and lists them in a grid
 * through Calendar_adpater. onCreate checks connectivity with CD, then posts a JSON body holding
 * personality_id to app_url plus UItem.get_events using CustomAsync. The callback built in
 * getEvents parses the reply and sets the adapter. Without a connection only a toast appears and
 * the grid stays empty; the back image finishes the activity.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenrobex.nimmala_rama_naidu.task.CustomAsync;
import com.zenrobex.nimmala_rama_naidu.task.OnAsyncCompleteRequest;
import com.zenrobex.nimmala_rama_naidu.utils.CD;
import com.zenrobex.nimmala_rama_naidu.utils.UItem;
import com.zenrobex.nimmala_rama_naidu.utils.events_data;
import com.riontech.calendar.CustomCalendar;
import com.riontech.calendar.dao.EventData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Callender_page extends FragmentActivity {
    ImageView back;
    private CustomCalendar customCalendar;
    ArrayList<posts_data> post_page_data;
    ExpandableHeightGridView expandableHeightGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Both window changes come before setContentView, because requesting a window feature
        // after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_callender_page);
        back = (ImageView)findViewById(R.id.back);
        expandableHeightGridView =(ExpandableHeightGridView)findViewById(R.id.Calendar_events_list);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        customCalendar = (CustomCalendar) this.findViewById(R.id.customCalendar);
        String[] dates = {"2016-06-10", "2016-06-11", "2016-06-15", "2016-06-16", "2016-06-25"};
        for (int i = 0; i < dates.length; i++) {
            EventData event = new EventData();
            event.setSection("ssss");
        }
        post_page_data = new ArrayList<>();
        for(int i=0;i<6;i++) {
            posts_data postData = new posts_data();
            postData.title   ="Yogi's Birthday party";
            postData.comments = "21:20 PM";
            postData.likes ="Name Club";
            post_page_data.add(postData);
        }

        if (new CD(Callender_page.this).isConnectingToInternet()) {
            try {
                // The endpoint is the base URL string resource joined with the path constant, and
                // the body carries only the personality id taken from resources.
                String url = getString(R.string.app_url) + UItem.get_events;

                JSONObject job = new JSONObject();
                job.put("personality_id", getString(R.string.pid));
                getEvents(job, url);
            } catch (Exception e) {
                // A failure while building the body is only printed, and no request is sent.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Internet not found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the callback and then starts CustomAsync with the body and URL; the handling below
     * runs whenever CustomAsync calls asyncResponse with the raw body.
     */
    public void getEvents(JSONObject object, String url) {
        OnAsyncCompleteRequest onAsyncCompleteRequest = new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                Log.e("login resp", "" + response);
                // A null or empty body counts as a failed call and asks the user to retry.
                if (response != null && !response.equals("")) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        // Code "1" lists the events, codes "2" to "5" map to toasts, and any other
                        // code is ignored.
                        if (success.equals("1")) {
                            // Each event must carry title, event_time, place and description. A
                            // missing key throws, which skips the setAdapter call and leaves the
                            // grid as it was. For example, an array of three complete events gives
                            // three rows.
                            JSONArray events = jsonObject.getJSONArray("events");
                            ArrayList<events_data> list = new ArrayList<>();
                            for (int i = 0; i < events.length(); i++) {
                                JSONObject event = events.getJSONObject(i);
                                events_data data = new events_data();
                                data.title = event.getString("title");
                                data.time = event.getString("event_time");
                                data.place = event.getString("place");
                                data.description = event.getString("description");
                                list.add(data);
                            }
                            // Any earlier adapter is replaced. Calendar_adpater cuts the last
                            // three characters off event_time, so each time must be at least three
                            // characters long.
                            expandableHeightGridView.setAdapter(new Calendar_adpater(Callender_page.this, R.layout.calendar_events_item, list));
                        } else if (success.equals("2")) {
                            Toast.makeText(Callender_page.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        } else if (success.equals("3")) {
                            Toast.makeText(Callender_page.this, "user already existed", Toast.LENGTH_LONG).show();
                        } else if (success.equals("4")) {
                            Toast.makeText(Callender_page.this, "invalid details", Toast.LENGTH_LONG).show();
                        } else if (success.equals("5")) {
                            Toast.makeText(Callender_page.this, "no data found", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Parse errors, including a missing success field, are only printed, and
                        // the user sees no message.
                        e.printStackTrace();
                    }
                } else {

                    Toast.makeText(Callender_page.this, "Please Try Again", Toast.LENGTH_LONG).show();
                }


            }
        };
        CustomAsync customAsync = new CustomAsync(Callender_page.this, object, url, onAsyncCompleteRequest);
        customAsync.execute();
    }
}
