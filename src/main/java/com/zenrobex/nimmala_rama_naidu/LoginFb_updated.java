/*
 * Signs a user in through Facebook and registers that user with the app's server. A tap on the
 * plain button is forwarded to the Facebook LoginButton. The SDK's result comes back through
 * onActivityResult into callbackManager, and a successful login starts a Graph "me" request. Its
 * id and name are posted by loginService. The server's reply decides the outcome: either the user
 * row is stored locally and Home_page replaces the whole task, or a status message is shown.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.zenrobex.nimmala_rama_naidu.db.DataBaseClass;
import com.zenrobex.nimmala_rama_naidu.db.GetSet;
import com.zenrobex.nimmala_rama_naidu.task.CustomAsync;
import com.zenrobex.nimmala_rama_naidu.task.OnAsyncCompleteRequest;
import com.zenrobex.nimmala_rama_naidu.utils.UItem;

import java.security.MessageDigest;

import org.json.JSONObject;

public class LoginFb_updated extends AppCompatActivity {
    /**
     * Created in onCreate and registered with loginButton; onActivityResult must pass it every
     * result, or the login callbacks never run.
     */
    CallbackManager callbackManager;
    LoginButton loginButton;
    Button face_book_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_fb_updated);
        loginButton=(LoginButton)findViewById(R.id.loginwith_fb);
        face_book_login=(Button)findViewById(R.id.face_book_login);
        callbackManager=CallbackManager.Factory.create();

        // Logs the signing key hash needed for the Facebook app configuration
        try{
            // Takes a SHA digest of each signing certificate of the package named here and logs it
            // Base64-encoded. Any failure, such as that package not being installed, is printed
            // and onCreate carries on to register the callbacks.
            PackageInfo info=getPackageManager().getPackageInfo("com.example.sample_app", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash_Facebook:",Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // These callbacks run only after onActivityResult hands the login result to
        // callbackManager.
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.e("KeyHash:","ccc"+loginResult.getAccessToken());

                // The Graph request runs asynchronously, so its JSON result arrives later in
                // onCompleted, not within onSuccess.
                GraphRequest request=  GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback(){
                    @Override
                    public void onCompleted(final JSONObject object, GraphResponse response) {
                        try {
                            // Push registration id saved under "Notif"/"Notification"; it is sent
                            // as an empty string when nothing has been stored yet.
                            String gcm_id=getSharedPreferences("Notif",MODE_PRIVATE).getString("Notification","");

                            String req_url=getString(R.string.app_url)+ UItem.reg;
                            JSONObject json=new JSONObject();
                            // The registration body carries an empty mobile number, so the
                            // Facebook id and name are what identify the user here; device_type is
                            // always the fixed value "1".
                            json.put("mobile_number","");
                            // getString throws JSONException if id or name is missing; the catch
                            // below then only prints a stack trace and no registration request is
                            // sent.
                            json.put("facebook_id",object.getString("id"));
                            json.put("name",object.getString("name"));
                            json.put("device_id",gcm_id);
                            json.put("device_type","1");
                            json.put("personality_id",getString(R.string.pid));

                            Log.e("login",req_url+"\n"+json);
                            loginService(json,req_url);

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }



                    }
                });
                Bundle parameters = new Bundle();
                // Fields requested from the Graph API; only id and name are read in onCompleted.
                parameters.putString("fields", "id,name,link,email,gender,location");
                request.setParameters(parameters);
                request.executeAsync();




            }

            @Override
            public void onCancel() {
                Log.e("onCancel:","ccc");
            }

            @Override
            public void onError(FacebookException e) {

                Log.e("exception:",  "ccc" + e);

            }
        });

        face_book_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Forwards the tap so the custom button starts the same login flow as the SDK
                // button.
                loginButton.performClick();
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the SDK's login result never reaches the callbacks registered on
        // loginButton.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Posts j to url through CustomAsync and handles the reply when the task completes. The
     * reply's "success" field selects the outcome: for example, {"success":"3"} shows "user
     * already existed", and a value outside 1 to 5 does nothing.
     */
    public void loginService(JSONObject j,String url)
    {
        CustomAsync task=new CustomAsync(this, j, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                Log.e("login resp",""+(response!=null?response.length():0));
                // A null or empty reply is treated as a failed call and asks the user to retry.
                if(response!=null&&!response.equals("")) {
                    try {
                        JSONObject j=new JSONObject(response);
                        // A reply that is not JSON, or has no "success" field, throws; the outer
                        // catch only prints it, so the user sees no message.
                        String status=j.getString("success");
                        if(status.equals("1")){

                            // The toast is shown before the user fields are read, so it still
                            // appears when a field is missing and the save below is skipped.
                            Toast.makeText(LoginFb_updated.this, "success", Toast.LENGTH_LONG).show();
                            try {
                                DataBaseClass db=new DataBaseClass(LoginFb_updated.this);
                                // All seven fields must be present; a missing one throws before
                                // insertCompleteData, so nothing is stored and this screen stays
                                // open.
                                GetSet data=new GetSet("1",j.getString("user_id"),j.getString("name"),
                                        j.getString("mobile_number"),j.getString("dateofbirth"),
                                        j.getString("password"),j.getString("gender"),j.getString("profile_pic"));
                                db.insertCompleteData(data);
                                // CLEAR_TASK together with NEW_TASK empties the back stack, so
                                // Back from Home_page does not return to this login screen.
                                Intent intent=new Intent(LoginFb_updated.this,Home_page.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                            catch (Exception e)
                            {

                                e.printStackTrace();
                            }


                        }
                        else if(status.equals("2")){

                            Toast.makeText(LoginFb_updated.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        }
                        else if(status.equals("3")){

                            Toast.makeText(LoginFb_updated.this, "user already existed", Toast.LENGTH_LONG).show();
                        }
                        else if(status.equals("4")){

                            Toast.makeText(LoginFb_updated.this, "invalid details", Toast.LENGTH_LONG).show();
                        }
                        else if(status.equals("5")){

                            Toast.makeText(LoginFb_updated.this, "no data found", Toast.LENGTH_LONG).show();
                        }


                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Toast.makeText(LoginFb_updated.this, "Please Try Again", Toast.LENGTH_LONG).show();
                }

            }
        });
        task.execute();
    }
}
