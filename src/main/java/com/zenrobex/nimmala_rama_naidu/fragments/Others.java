/*
 * Shows the type-1 entries of a dwnlds_data list in a ListView. newInstance packs a message string
 * and the list into the arguments bundle. onCreateView reads the list back, copies each type-1
 * entry's file, type, id and title into a new dwnlds_data, and gives the copies to a DwnldsAdapter
 * kept in a static field.
 */
package com.zenrobex.nimmala_rama_naidu.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrobex.nimmala_rama_naidu.R;
import com.zenrobex.nimmala_rama_naidu.adapters.DwnldsAdapter;
import com.zenrobex.nimmala_rama_naidu.utils.dwnlds_data;

import java.util.ArrayList;

public class Others extends Fragment {

    ListView downloades;
    TextView discription;
    /**
     * Static, so it holds the adapter of whichever Others view was created last and can be reached
     * without an instance.
     */
    public static DwnldsAdapter adapter;
    String[] list = {"Audio File Name ", "Audio File Name ", "Audio File Name ", "Audio File Name "};

    public static Others newInstance(String first, ArrayList<dwnlds_data> dataList) {

        Others fragment = new Others();
        Bundle args = new Bundle();
        args.putString("msg", first);
        // Put in as Serializable, so the dwnlds_data elements must be serializable for the
        // arguments to be saved.
        args.putSerializable("data", dataList);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.downloads_page, container, false);
        downloades = (ListView) view.findViewById(R.id.downloads_list);
        // The cast is unchecked; a fragment created without newInstance has null arguments, and
        // this line then throws.
        ArrayList<dwnlds_data> downloads_data1 = (ArrayList<dwnlds_data>) getArguments().getSerializable("data");
        ArrayList<dwnlds_data> downloads_data = new ArrayList<>();
        for (int i = 0; i < downloads_data1.size(); i++) {

            // Only type 1 entries are kept; e.g. entries of types 1, 2 and 1 give two rows.
            if (downloads_data1.get(i).type == 1) {
                final dwnlds_data gdata = new dwnlds_data();
                gdata.file = downloads_data1.get(i).file;
                gdata.type = downloads_data1.get(i).type;
                gdata.id = downloads_data1.get(i).id;
                gdata.title = downloads_data1.get(i).title;
                downloads_data.add(gdata);
            }


        }
        adapter = new DwnldsAdapter(getActivity(), R.layout.downloads_page_item, downloads_data);
        downloades.setAdapter(adapter);
        return view;
    }
}
