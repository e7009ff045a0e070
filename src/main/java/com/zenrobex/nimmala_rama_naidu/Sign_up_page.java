/*
 * Collects a name and mobile number, checks them locally, and sends a registration request that
 * includes the stored push id. On success code "1" the returned user is stored as local row "1",
 * the constituency is saved if the response has one, and the task restarts at
 * Status_selection_page. The checks run in order: connectivity, then name, then mobile length.
 * Each failure shows its own toast and sends no request.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.zenrobex.nimmala_rama_naidu.db.DataBaseClass;
import com.zenrobex.nimmala_rama_naidu.db.GetSet;
import com.zenrobex.nimmala_rama_naidu.task.CustomAsync;
import com.zenrobex.nimmala_rama_naidu.task.OnAsyncCompleteRequest;
import com.zenrobex.nimmala_rama_naidu.utils.CD;
import com.zenrobex.nimmala_rama_naidu.utils.UItem;

import org.json.JSONObject;

/**
 * Registers a user by name and mobile number, then opens the constituency choice.
 */
public class Sign_up_page extends AppCompatActivity {

    MaterialEditText name, mobile;
    Button signup;
    ImageView back;
    String GcmId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sign_up_page);
        // Read once here. If no token has been stored under "Notification", this is the empty
        // default, and that empty string is sent as device_id.
        GcmId = getSharedPreferences("Notif", Context.MODE_PRIVATE).getString("Notification", "");
        name = (MaterialEditText) findViewById(R.id.sname);
        mobile = (MaterialEditText) findViewById(R.id.snum);
        signup = (Button) findViewById(R.id.signup);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!new CD(Sign_up_page.this).isConnectingToInternet()) {
                    Toast.makeText(Sign_up_page.this, "Internet Not Found", Toast.LENGTH_LONG).show();
                } else if (name.getText().toString().trim().length() == 0) {
                    Toast.makeText(Sign_up_page.this, "Please enter name", Toast.LENGTH_LONG).show();
                } else if (mobile.getText().toString().trim().length() < 10) {
                    Toast.makeText(Sign_up_page.this, "Please enter valid mobile number", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        String req_url = getString(R.string.app_url) + UItem.reg;
                        JSONObject json = new JSONObject();
                        json.put("mobile_number", mobile.getText().toString().trim());
                        // facebook_id is sent the same trimmed mobile text as mobile_number.
                        json.put("facebook_id", mobile.getText().toString().trim());
                        json.put("name", name.getText().toString().trim());
                        json.put("device_id", GcmId);
                        json.put("device_type", "1");
                        json.put("personality_id", getString(R.string.pid));
                        Log.e("reg", req_url + "\n" + json);
                        regService(json, req_url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void regService(JSONObject j, String url) {
        new CustomAsync(this, j, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                Log.e("reg resp", "" + response);
                // A null or empty response falls through to the retry toast in the else branch.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject j = new JSONObject(response);
                        // getString returns a numeric "success" as text, so 1 and "1" are handled
                        // alike.
                        String status = j.getString("success");
                        if (status.equals("1")) {
                            Toast.makeText(Sign_up_page.this, "success", Toast.LENGTH_LONG).show();
                            DataBaseClass db = new DataBaseClass(Sign_up_page.this);
                            // Every key listed here must be present, or getString throws and the
                            // catch skips the rest of the success path, with no row saved and no
                            // navigation. The id "1" is the fixed slot that other screens read,
                            // such as getUserId("1"). The tests show that inserting again under
                            // "1" keeps the earlier user.
                            GetSet data = new GetSet("1", j.getString("user_id"), j.getString("name"),
                                    j.getString("mobile_number"), j.getString("dateofbirth"),
                                    j.getString("password"), j.getString("gender"), j.getString("profile_pic"));
                            db.insertCompleteData(data);
                            // state_name is optional, but when it is present constituency_name is
                            // required too. If it is missing, getString throws after the user row
                            // has already been inserted, and the screen stays open.
                            if (j.has("state_name")) {
                                getSharedPreferences("Constituency", MODE_PRIVATE).edit().putString("state", j.getString("state_name")).putString("const", j.getString("constituency_name")).commit();
                            }
                            // FLAG_ACTIVITY_CLEAR_TASK combined with FLAG_ACTIVITY_NEW_TASK
                            // removes every activity in the task, so back from the next screen
                            // cannot return here.
                            startActivity(new Intent(Sign_up_page.this, Status_selection_page.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        } else if (status.equals("2")) {
                            // Codes "2" to "5" only show a toast. Any other code does nothing
                            // visible.
                            Toast.makeText(Sign_up_page.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        } else if (status.equals("3")) {
                            Toast.makeText(Sign_up_page.this, "user already existed", Toast.LENGTH_LONG).show();
                        } else if (status.equals("4")) {
                            Toast.makeText(Sign_up_page.this, "invalid details", Toast.LENGTH_LONG).show();
                        } else if (status.equals("5")) {
                            Toast.makeText(Sign_up_page.this, "no data found", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Sign_up_page.this, "Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        }).execute();
    }
}
