/*
 * Sends one JSON POST request off the UI thread while a modal progress dialog is shown.
 * onPreExecute shows the dialog. doInBackground writes job.toString() as the request body to url
 * and reads the response. onPostExecute passes the body to the caller's asyncResponse and then
 * dismisses the dialog. The result is an empty string when the status is not 200 or when any
 * exception occurs, so callers must treat "" as failure. The dialog is built from con, so con must
 * be a context that can host a dialog, such as an activity.
 */
package com.zenrobex.nimmala_rama_naidu.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class CustomAsync extends AsyncTask<String, String,String> {
    String url = "";
    String otp="";
    String mobile="";
    ProgressDialog pd=null;
    JSONObject job;
    Context con;

    /**
     * Receives the response body on the UI thread after the request ends.
     */
    OnAsyncCompleteRequest caller;

    public CustomAsync(Context con, JSONObject job, String url, OnAsyncCompleteRequest caller) {
        this.con = con;
        this.job = job;
        this.url = url;
        this.caller = caller;
    }

    @Override
    protected void onPostExecute(String result) {
        // The caller runs before the dialog is dismissed, so the dialog is still on screen while
        // the response is handled.
        caller.asyncResponse(result);
        try {
            if (pd != null) {
                pd.dismiss();
                pd = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        if (pd==null) {
            pd = new ProgressDialog(con);
            pd.setMessage("Loading");
            pd.show();
            // Neither a back press nor a touch outside closes the dialog, so it stays until the
            // request finishes.
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection connection = null;
        String text="";
        OutputStreamWriter os = null;
        BufferedReader reader=null;
        try {

            URL requestUrl = new URL(url);
            connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            // Both timeouts are 50000 ms, so a stalled server can keep the dialog up for up to 50
            // seconds in each phase.
            connection.setReadTimeout(50000);
            connection.setConnectTimeout(50000);
            connection.setDoOutput(true);
            os= new OutputStreamWriter(connection.getOutputStream());
            os.write(job.toString());
            os.flush();
            int statuscode = connection.getResponseCode();
            // Any other status, including other 2xx codes, leaves text empty.
            if (statuscode == HttpURLConnection.HTTP_OK) {
                 reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                 String line;
                StringBuilder output = new StringBuilder();
                // readLine strips line breaks, so a multi-line body is returned joined without
                // them.
                while ((line = reader.readLine()) != null) {
                    output.append(line);
                }
                text=output.toString();
                Log.e("text",text);
            }
        }catch (Exception e){
            Log.e("Excep",e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (os != null) {
                    os.close();
                }
                reader.close();
                if(pd!=null) {
                    pd.dismiss();
                    pd = null;
                }
            } catch (Exception e) {
                Log.e("Excep1", e.toString());
            }
        }
        //not on UI thread!
        return text;
    }
}
