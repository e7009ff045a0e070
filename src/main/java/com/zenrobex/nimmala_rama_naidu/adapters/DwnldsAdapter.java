/*
 * Lists downloadable items by title and, when a row is tapped, downloads that item's file URL in
 * the background into the external storage root, naming it after the part of the URL after its
 * last slash. The list passed in is shown directly and filtered in place by filter(), while
 * arraylist keeps a copy of the full set taken at construction, so clearing the query brings every
 * item back. DownloadFileFromURL runs the transfer behind a horizontal progress dialog, publishes
 * a percentage as bytes arrive, and ends with either a success toast or the error text.
 */
package com.zenrobex.nimmala_rama_naidu.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrobex.nimmala_rama_naidu.R;
import com.zenrobex.nimmala_rama_naidu.utils.dwnlds_data;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Locale;

public class DwnldsAdapter  extends BaseAdapter {
    Context context;
    /**
     * Both names refer to the caller's own list object, so filter() clearing and refilling it also
     * changes the caller's list.
     */
    ArrayList<dwnlds_data> itemDatas; ArrayList<dwnlds_data> total_items;
    int res;
    ViewHolder_invations vh;
    LayoutInflater inflater;
    /**
     * Copied once in the constructor; items added to the caller's list afterwards are not in it,
     * and the next filter call drops them.
     */
    private ArrayList<dwnlds_data> arraylist;


    public class ViewHolder_invations {
        TextView title;

    }

    public DwnldsAdapter(Context context, int res, ArrayList<dwnlds_data> itemDatas) {
        this.context = context;
        this.itemDatas = itemDatas;
        this.res=res;
        total_items=itemDatas;
        inflater = LayoutInflater.from(this.context);
        this.arraylist = new ArrayList<dwnlds_data>();
        this.arraylist.addAll(itemDatas);
    }

    @Override
    public int getCount() {
        return itemDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            vh = new ViewHolder_invations();
            view = inflater.inflate(res, viewGroup, false);
            vh.title = (TextView) view.findViewById(R.id.title);

            view.setTag(vh);
        } else {
            vh = (ViewHolder_invations) view.getTag();
        }


        vh.title.setText(itemDatas.get(i).title);


        // The listener is set again on every bind because a recycled view still carries the
        // listener of its earlier row; the final i captures the position at bind time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // Takes the text after the last slash: ".../media/song.mp3" gives "song.mp3";
                    // with no slash, lastIndexOf returns -1 and the whole string becomes the name.
                    String name=itemDatas.get(i).file.substring(itemDatas.get(i).file.lastIndexOf("/")+1);
                    Log.e("path\nname",itemDatas.get(i).file+"\n"+name);
                    // The URL goes in as the first parameter and the file name as the second, the
                    // order in which doInBackground reads them.
                    new DownloadFileFromURL().execute(itemDatas.get(i).file, name);
            }
        });
        return view;
    }

    void showError(String err){
        Toast.makeText(context,err,Toast.LENGTH_LONG).show();
    }

    // Filter Class
    public void filter(String charText) {
        // Query and titles are both lower-cased with the default locale, so matching ignores case:
        // "Song" matches the title "My song".
        charText = charText.toLowerCase(Locale.getDefault());
        itemDatas.clear();
        // An empty query restores every item from the snapshot.
        if (charText.length() == 0) {
            itemDatas.addAll(arraylist);
        } else {
            for (dwnlds_data s : arraylist) {
                if (s.title.toLowerCase(Locale.getDefault()).contains(charText)) {
                    itemDatas.add(s);
                }
            }
        }
        // Redraws the list with its filtered contents.
        notifyDataSetChanged();
    }

    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute on the UI thread before the background work starts, so
         * onProgressUpdate and onPostExecute always find it set.
         */
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Downloading file. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            Log.e("path\nname", f_url[0] + "\n");
            try {
                Log.e("path\nname", f_url[0] + "\n");
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lengthOfFile = connection.getContentLength();
                // The file goes straight into the external storage root, and an existing file with
                // the same name is overwritten.
                File folder = Environment.getExternalStorageDirectory();
                File file = new File(folder, f_url[1]);

                // The bytes are read through url.openStream(), while the connection opened above
                // only supplies the content length.
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(file);

                byte data[] = new byte[1024];

                // A long keeps total * 100 from overflowing for large files; 512000 of 1024000
                // bytes gives 50.
                long total = 0;

                // read returns -1 at the end of the stream, and a chunk may be shorter than 1024
                // bytes, so only count bytes are written.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    Log.e("total", total + "");
                    // With no length from the server there is no progress to show.
                    if (lengthOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage() + "\n" + e.toString());
                // Any failure here (a bad URL, the connection or the file) returns this text,
                // which onPostExecute shows in a toast.
                return "Download failed";
            }

            // A null result marks success for onPostExecute.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Values arrive as strings from publishProgress and are parsed back into an int
            // between 0 and the dialog's maximum of 100.
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }
        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed first, on both the success path and the failure path.
            pDialog.dismiss();
            // null when the file was saved, else the error to show.
            if (file_url == null)
                Toast.makeText(context, "File saved successully", Toast.LENGTH_LONG).show();
            else
                showError(file_url);
        }
    }
}
