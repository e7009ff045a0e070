/*
 * Provides a settings screen where a signed-in user can open a change-password form, submit it to
 * a server, or sign out. onCreate wires every click listener. The save listener checks the input
 * locally, builds a JSON body from the three text fields plus a user id read from the local
 * database under key "1", and hands it to changePwd. changePwd runs CustomAsync and turns the
 * "success" code in the reply into a toast. Sign-out deletes that same local user row, logs out of
 * Facebook login and restarts at LoginFb_updated in a fresh task.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.zenrobex.nimmala_rama_naidu.db.DataBaseClass;
import com.zenrobex.nimmala_rama_naidu.db.GetSet;
import com.zenrobex.nimmala_rama_naidu.task.CustomAsync;
import com.zenrobex.nimmala_rama_naidu.task.OnAsyncCompleteRequest;
import com.zenrobex.nimmala_rama_naidu.utils.CD;
import com.zenrobex.nimmala_rama_naidu.utils.UItem;

import org.json.JSONObject;

public class Settings_page extends AppCompatActivity {
    ImageView back;
    TextView change_passord,sout;
    LinearLayout changepwd;
    EditText et1,et2,et3;
    Button save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings_page);

        et1 = (EditText) findViewById(R.id.opwd);
        et2= (EditText) findViewById(R.id.npwd);
        et3=(EditText)findViewById(R.id.cpwd);
        back=(ImageView)findViewById(R.id.back);
        sout=(TextView)findViewById(R.id.sout);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        change_passord=(TextView)findViewById(R.id.change_password);
        // This form is shown by the change-password link and hidden again only after a successful
        // change, so it starts in whatever visibility the layout gives it.
        changepwd=(LinearLayout)findViewById(R.id.changePwd);
        save=(Button)findViewById(R.id.save);
        change_passord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changepwd.setVisibility(View.VISIBLE);
            }
        });
        sout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataBaseClass dbc = new DataBaseClass(Settings_page.this);
                // Removes the stored user under key "1", the same key the save handler uses to
                // read the user id it sends to the server.
                dbc.deleteUser(new GetSet("1"));
                LoginManager.getInstance().logOut();
                // CLEAR_TASK together with NEW_TASK empties the back stack, so pressing back on
                // the login screen cannot return here. finish() then ends this activity as well.
                startActivity(new Intent(Settings_page.this, LoginFb_updated.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: connectivity, old password present, new password
                // present, then new equals confirm. An empty confirm field with a non-empty new
                // password therefore fails the match check.
                if (new CD(Settings_page.this).isConnectingToInternet()) {
                    if(et1.length()==0){
                        Toast.makeText(Settings_page.this,"Please enter password",Toast.LENGTH_LONG).show();
                    }
                    else if(et2.length()==0){
                        Toast.makeText(Settings_page.this,"Please enter new password",Toast.LENGTH_LONG).show();
                    }else if(!et2.getText().toString().equals(et3.getText().toString())){
                        Toast.makeText(Settings_page.this,"Passwords doesn't match",Toast.LENGTH_LONG).show();
                    }
                    else {
                        try {
                            DataBaseClass dbc = new DataBaseClass(Settings_page.this);
                            String Url = getString(R.string.app_url) + UItem.chngpwd;
                            JSONObject js = new JSONObject();
                            js.put("oldpassword", et1.getText().toString().trim());
                            js.put("newpassword",et2.getText().toString().trim());
                            // The user id comes from the local row stored under key "1", which
                            // sign-out deletes.
                            js.put("user_id", dbc.getUserId("1"));
                            Log.e("cp", Url);
                            changePwd(js, Url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else {
                    Toast.makeText(Settings_page.this, "Internet Not Found", Toast.LENGTH_LONG).show();
                }
            }
        });

    }
    /**
     * Sends the prepared body to the given URL through CustomAsync. The reply arrives in
     * asyncResponse, which is where the form is hidden or a message is shown.
     */
    public void changePwd(JSONObject js, String url) {
        new CustomAsync(Settings_page.this, js, url, new OnAsyncCompleteRequest() {

            @SuppressWarnings("ConstantConditions")
            @Override
            public void asyncResponse(String response) {

                Log.e("media resp", "" + response);
                // A null or empty reply is treated as a failed request and asks the user to try
                // again.
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String success = json.getString("success");
                        if (success.equals("1")) {
                            Toast.makeText(Settings_page.this,"successfully changed password",Toast.LENGTH_LONG).show();
                            // Only code "1" closes the form; every other code leaves the fields in
                            // place so the user can retry.
                            changepwd.setVisibility(View.GONE);
                        } else if (success.equals("2")) {
                            Toast.makeText(Settings_page.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        } else if (success.equals("3")) {
                            Toast.makeText(Settings_page.this, "user already existed", Toast.LENGTH_LONG).show();
                        } else if (success.equals("4")) {
                            Toast.makeText(Settings_page.this, "invalid details", Toast.LENGTH_LONG).show();
                        } else if (success.equals("5")) {
                            Toast.makeText(Settings_page.this, "no data found", Toast.LENGTH_LONG).show();
                        } else if (success.equals("6")) {
                            Toast.makeText(Settings_page.this, "updation failed", Toast.LENGTH_LONG).show();
                        }
                        else if (success.equals("7")) {
                            Toast.makeText(Settings_page.this, "Old password doesn't match", Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Settings_page.this, "Please Try Again", Toast.LENGTH_LONG).show();
                }
            }

        }).execute();
    }

}
