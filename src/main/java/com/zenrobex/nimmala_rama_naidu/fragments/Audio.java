/*
 * Lists only the audio entries of a downloads list that is passed in as a serializable argument.
 * onCreateView copies the file, type, id and title of each entry whose type is 2 into fresh
 * dwnlds_data objects and binds them through DwnldsAdapter. The adapter is kept in a static field,
 * so it refers to the list of the most recently created view.
 */
package com.zenrobex.nimmala_rama_naidu.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenrobex.nimmala_rama_naidu.R;
import com.zenrobex.nimmala_rama_naidu.adapters.DwnldsAdapter;
import com.zenrobex.nimmala_rama_naidu.utils.dwnlds_data;

import java.util.ArrayList;

public class Audio extends Fragment {
    ListView downloades;
    public static DwnldsAdapter adapter;
    String[] list = {"Audio File Name ","Audio File Name ","Audio File Name ","Audio File Name "};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.downloads_page, container, false);
        downloades = (ListView) view.findViewById(R.id.downloads_list);

        // Needs the "data" argument set by newInstance; an empty list or one with no type-2
        // entries yields an empty ListView.
        ArrayList<dwnlds_data> d = (ArrayList<dwnlds_data>) getArguments().getSerializable("data");
        ArrayList<dwnlds_data> filtered;
        filtered = new ArrayList<dwnlds_data>();

        // keep only audio entries (type 2)
        for(int i=0;i<d.size();i++)
        {
            if(d.get(i).type==2)
            {
                // Only these four fields are copied, so the adapter holds objects separate from
                // the caller's list.
                dwnlds_data data = new dwnlds_data();
                data.file =d.get(i).file;
                data.type=d.get(i).type;
                data.id =d.get(i).id;
                data.title=d.get(i).title;
                filtered.add(data);
            }
        }
        adapter = new DwnldsAdapter(getActivity(), R.layout.downloads_page_item, filtered);
        downloades.setAdapter(adapter);

        return view;
    }

    public static Audio newInstance(String msg, ArrayList<dwnlds_data> d) {
        Audio f = new Audio();
        Bundle b = new Bundle();
        b.putString("msg", msg);
        b.putSerializable("data", d);
        f.setArguments(b);
        return f;
    }
}
