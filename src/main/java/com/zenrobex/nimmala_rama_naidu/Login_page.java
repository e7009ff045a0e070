/*
 * Signs a user in with a mobile number and password against the app's server. The sign-in tap
 * checks connectivity and the number's length, then builds a JSON body that includes the device id
 * read once in onCreate. loginService posts that body through CustomAsync. A success reply stores
 * the user locally, saves state and constituency names when present, and opens
 * Home_pageWithFragments as a fresh task; other status codes show a message. The sign-up link
 * opens Sign_up_page on top of this screen.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrobex.nimmala_rama_naidu.db.DataBaseClass;
import com.zenrobex.nimmala_rama_naidu.db.GetSet;
import com.zenrobex.nimmala_rama_naidu.task.CustomAsync;
import com.zenrobex.nimmala_rama_naidu.task.OnAsyncCompleteRequest;
import com.zenrobex.nimmala_rama_naidu.utils.CD;
import com.zenrobex.nimmala_rama_naidu.utils.UItem;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.json.JSONObject;

public class Login_page extends AppCompatActivity {

    MaterialEditText met1,met2;
    TextView sign_up;
    Button signin;
    /**
     * Read once from the "Notif" preferences in onCreate; it stays empty if no registration id had
     * been saved by then.
     */
    String GcmId="";
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);
        GcmId=getSharedPreferences("Notif",Context.MODE_PRIVATE).getString("Notification","");
        Log.e("gcmid",""+GcmId);

        met1 = (MaterialEditText) findViewById(R.id.unum);
        met2 = (MaterialEditText) findViewById(R.id.upwd);
        sign_up = (TextView) findViewById(R.id.sign_up);
        signin = (Button) findViewById(R.id.signin);
        sign_up.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(Login_page.this,Sign_up_page.class));
            }
        });
        // The hint colour switches between two palette colours as the field gains or loses focus;
        // met2 below behaves the same way.
        met1.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus) {
                    met1.setHintTextColor(ActivityCompat.getColor(Login_page.this, R.color.text_shadow));
                }
                else
                {
                    met1.setHintTextColor(ActivityCompat.getColor(Login_page.this, R.color.submit_color));
                }
            }
        });
        met2.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus) {
                    met2.setHintTextColor(ActivityCompat.getColor(Login_page.this, R.color.text_shadow));
                }
                else
                {
                    met2.setHintTextColor(ActivityCompat.getColor(Login_page.this, R.color.submit_color));
                }
            }
        });
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connectivity check comes first, so with no network neither the length check
                // nor the request runs.
                if (new CD(Login_page.this).isConnectingToInternet()) {
                    // length() counts the raw text, including spaces that are trimmed only later.
                    // For example, " 12345678 " has length 10 and passes, though the number sent
                    // has only 8 digits.
                    if(met1.length()<10)
                    {
                        Toast.makeText(Login_page.this, "Please enter valid mobile number", Toast.LENGTH_LONG).show();
                    }
                    else {

                        try {
                            String req_url = getString(R.string.app_url) + UItem.login;
                            JSONObject json = new JSONObject();
                            json.put("mobile_number", met1.getText().toString().trim());
                            // The password is trimmed as well, so leading or trailing spaces the
                            // user typed are not sent.
                            json.put("password",met2.getText().toString().trim());
                            json.put("device_id", GcmId);
                            json.put("device_type", "1");
                            json.put("personality_id", getString(R.string.pid));
                            // facebook_id is filled with the same trimmed mobile number for this
                            // login.
                            json.put("facebook_id",met1.getText().toString().trim());
                            Log.e("login", req_url + "\n" + json);
                            loginService(json, req_url);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else
                {
                    Toast.makeText(Login_page.this, "Internet Not Found", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    public void loginService(JSONObject j, String url)
    {
        // The reply is handled when CustomAsync completes; its "success" field selects the branch,
        // and a value outside 1 to 5 does nothing.
        CustomAsync task=new CustomAsync(this, j, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                Log.e("login resp",""+(response!=null?response.length():0));
                // A null or empty reply counts as a failed call and prompts a retry.
                if(response!=null&&!response.equals("")) {
                    try {
                        JSONObject j=new JSONObject(response);
                        // A reply that is not JSON, or has no "success" field, throws and is only
                        // printed, leaving the user without feedback.
                        String status=j.getString("success");
                        if(status.equals("1")){

                            Toast.makeText(Login_page.this, "success", Toast.LENGTH_LONG).show();
                            try {
                                DataBaseClass db=new DataBaseClass(Login_page.this);
                                // Each of the seven fields must be present. A missing one throws
                                // before the insert, so nothing is stored and no navigation
                                // happens, although the success toast is already showing.
                                GetSet data=new GetSet("1",j.getString("user_id"),j.getString("name"),
                                        j.getString("mobile_number"),j.getString("dateofbirth"),
                                        j.getString("password"),j.getString("gender"),j.getString("profile_pic"));
                                db.insertCompleteData(data);
                                // Only state_name is checked here. If it is present but
                                // constituency_name is absent, getString throws after the user row
                                // was inserted, and the catch skips the navigation below.
                                if(j.has("state_name"))
                                {
                                    // commit() writes synchronously, so both values are saved
                                    // before the next screen starts.
                                    getSharedPreferences("Constituency",MODE_PRIVATE).edit().putString("state",j.getString("state_name")).putString("const",j.getString("constituency_name")).commit();
                                }

                                // The cleared task removes this screen from the back stack; the
                                // "new" extra is passed as the string "true", not a boolean.
                                Intent intent=new Intent(Login_page.this,Home_pageWithFragments.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("new","true");
                                startActivity(intent);
                                finish();
                            }
                            catch (Exception e)
                            {

                                e.printStackTrace();
                            }


                        }
                        else if(status.equals("2")){

                            Toast.makeText(Login_page.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        }
                        else if(status.equals("3")){

                            Toast.makeText(Login_page.this, "user already existed", Toast.LENGTH_LONG).show();
                        }
                        else if(status.equals("4")){

                            Toast.makeText(Login_page.this, "invalid details", Toast.LENGTH_LONG).show();
                        }
                        else if(status.equals("5")){

                            Toast.makeText(Login_page.this, "no data found", Toast.LENGTH_LONG).show();
                        }


                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Toast.makeText(Login_page.this, "Please Try Again", Toast.LENGTH_LONG).show();
                }

            }
        });
        task.execute();
    }
}
