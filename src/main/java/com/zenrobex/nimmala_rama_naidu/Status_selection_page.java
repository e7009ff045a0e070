/*
 * Lets the user pick a state and a constituency from lists fetched from the server, saves the
 * choice on the server and on the device, then opens the home screen. onCreate requests the
 * state-to-constituency data through getStates, which fills the shared map chm and both spinners.
 * The state spinner's listener then rebuilds the constituency list from chm. The submit button
 * posts the two current selections with the stored user id to saveConstituency. On success it
 * writes them to the "Constituency" preferences and starts Home_pageWithFragments. Each request is
 * sent only when CD reports connectivity.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.zenrobex.nimmala_rama_naidu.db.DataBaseClass;
import com.zenrobex.nimmala_rama_naidu.task.CustomAsync;
import com.zenrobex.nimmala_rama_naidu.task.OnAsyncCompleteRequest;
import com.zenrobex.nimmala_rama_naidu.utils.CD;
import com.zenrobex.nimmala_rama_naidu.utils.UItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Status_selection_page extends Activity {
    String states[] = {"Select State", "Andhra Pradesh", "Telangana"};
    String constituency[] = {"Select Constituency ", "Hyderabad", "Medak", "Nizamabad", "Karimnagar"};
    Spinner states_spiner, constituency_spinner;
    /**
     * Maps each state name from the server response to its constituency names. getStates fills it
     * and the state spinner listener reads it, so constituencies can appear only after that
     * response arrives.
     */
    HashMap<String, ArrayList<String>> chm = new HashMap<>();
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_selection_page);
        states_spiner = (Spinner) findViewById(R.id.states);
        constituency_spinner = (Spinner) findViewById(R.id.constituency);
        submit = (Button) findViewById(R.id.submit);

        // Starts from an empty map so only the states from this screen's response are kept.
        chm.clear();
        // Without connectivity no request is sent, and the spinners get no adapters; only a toast
        // is shown.
        if (new CD(Status_selection_page.this).isConnectingToInternet()) {
            try {
                String url = getString(R.string.app_url) + UItem.get_const_details;
                JSONObject jsonObject = new JSONObject();
                getStates(jsonObject, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(Status_selection_page.this, "Internet not found", Toast.LENGTH_LONG).show();
        }
        states_spiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Runs whenever a state is chosen, including the first selection after getStates
                // sets the adapter, and replaces the constituency list with that state's names
                // from chm.
                constituency_spinner.setAdapter(new ArrayAdapter<String>(Status_selection_page.this, android.R.layout.simple_dropdown_item_1line, chm.get(states_spiner.getSelectedItem().toString())));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new CD(Status_selection_page.this).isConnectingToInternet()) {
                    try {
                        String url = getString(R.string.app_url) + UItem.save_const;
                        DataBaseClass db=new DataBaseClass(Status_selection_page.this);
                        JSONObject jsonObject = new JSONObject();

                        // The request body carries the user id read from DataBaseClass, the app's
                        // personality id and the two spinner texts exactly as displayed.
                        jsonObject.put("user_id", db.getUserId("1"));
                        jsonObject.put("personality_id", getString(R.string.pid));
                        jsonObject.put("state", states_spiner.getSelectedItem().toString());
                        jsonObject.put("constituency", constituency_spinner.getSelectedItem().toString());
                        // Navigation happens only in the response callback, so this screen stays
                        // open until the server answers.
                        saveConstituency(jsonObject, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(Status_selection_page.this, "Internet not found", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sends an empty JSON body to the constituency-details endpoint. The reply is a flat object:
     * its "success" field is the status, and every other key is a state name holding an array of
     * objects with a "constituency_name".
     */
    public void getStates(JSONObject jsonObject, String url) {
        new CustomAsync(Status_selection_page.this, jsonObject, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                Log.e("login resp", "" + response);
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing "success" field throws, and the catch below only logs it, so
                        // the spinners stay without data.
                        String success = jsonObject.getString("success");
                        if (success.equals("1")) {
                            Iterator<String> iter = jsonObject.keys();
                            List<String> stateNames = new ArrayList<>();
                            while (iter.hasNext()) {
                                String key = iter.next();

                                // Skipping the status field lets every remaining key be treated as
                                // a state.
                                if (key.equals("success")) continue;
                                stateNames.add(key);
                                JSONArray jsonArray = jsonObject.getJSONArray(key);
                                ArrayList<String> consti = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Example:
                                    // {"success":"1","Telangana":[{"constituency_name":"Medak"},{"constituency_name":"Nizamabad"}]}
                                    // yields stateNames ["Telangana"] and chm {"Telangana":
                                    // ["Medak", "Nizamabad"]}.
                                    consti.add(jsonArray.getJSONObject(i).getString("constituency_name"));
                                }
                                chm.put(key, consti);
                            }
                            states_spiner.setAdapter(new ArrayAdapter<>(Status_selection_page.this, android.R.layout.simple_dropdown_item_1line, stateNames));
                            // Fills the constituency spinner at once for whichever state the new
                            // adapter shows as selected, instead of relying on the listener.
                            constituency_spinner.setAdapter(new ArrayAdapter<String>(Status_selection_page.this, android.R.layout.simple_dropdown_item_1line, chm.get(states_spiner.getSelectedItem().toString())));
                        } else if (success.equals("2")) {
                            Toast.makeText(Status_selection_page.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        } else if (success.equals("3")) {
                            Toast.makeText(Status_selection_page.this, "user already existed", Toast.LENGTH_LONG).show();
                        } else if (success.equals("4")) {
                            Toast.makeText(Status_selection_page.this, "invalid details", Toast.LENGTH_LONG).show();
                        } else if (success.equals("5")) {
                            Toast.makeText(Status_selection_page.this, "no data found", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(Status_selection_page.this, "Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        }).execute();

    }

    /**
     * Posts the chosen state and constituency. On success "1", the same selections, read again
     * from the spinners, are stored locally before leaving.
     */
    public void saveConstituency(JSONObject jsonObject, String url) {
        new CustomAsync(Status_selection_page.this, jsonObject, url, new OnAsyncCompleteRequest() {
            @Override
            public void asyncResponse(String response) {
                Log.e("login resp", "" + response);
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        if (success.equals("1")) {
                            // The keys "state" and "const" in the private "Constituency"
                            // preferences hold the saved choice; Vilg_devop_Pge reads the same
                            // keys.
                            SharedPreferences sharedPreferences = getSharedPreferences("Constituency", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("state", states_spiner.getSelectedItem().toString());
                            editor.putString("const", constituency_spinner.getSelectedItem().toString());
                            // commit writes synchronously, so the values are stored before the
                            // next activity starts.
                            editor.commit();
                            Intent intent = new Intent(Status_selection_page.this, Home_pageWithFragments.class);
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so Back from the
                            // home page does not return here.
                            finish();
                        } else if (success.equals("2")) {
                            Toast.makeText(Status_selection_page.this, "failed/all parameters needed", Toast.LENGTH_LONG).show();
                        } else if (success.equals("3")) {
                            Toast.makeText(Status_selection_page.this, "user already existed", Toast.LENGTH_LONG).show();
                        } else if (success.equals("4")) {
                            Toast.makeText(Status_selection_page.this, "invalid details", Toast.LENGTH_LONG).show();
                        } else if (success.equals("5")) {
                            Toast.makeText(Status_selection_page.this, "no data found", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(Status_selection_page.this, "Please Try Again", Toast.LENGTH_LONG).show();
                }
            }
        }).execute();

    }

    /**
     * Back closes this screen and launches the device home screen in a new, cleared task, rather
     * than returning to an earlier screen of this app.
     */
    @Override
    public void onBackPressed() {
        this.finish();
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(startMain);
    }
}
