/*
 * Dictionary search screen. Pressing the search button hides the keyboard and queries
 * UserService.getDictionary with the trimmed input text. An empty or null result shows a not-found
 * toast and leaves the current list as it is; otherwise the adapter gets the new entries and is
 * refreshed. Row clicks go to a listener supplied through setOnItemClick, and getItemAt lets that
 * listener read the entry at the clicked position.
 */
package com.mimetia.thailand.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.mimetia.thailand.R;
import com.mimetia.thailand.adapter.DictionaryAdaper;
import com.mimetia.thailand.common.ToastUtil;
import com.mimetia.thailand.datacontrol.UserService;
import com.mimetia.thailand.entry.DictionaryEntry;

import java.util.Vector;

public class DictionaryFagment extends Fragment {

    public static final String TAG = "DictionaryFagment";

    ListView listDic;
    EditText editSearchDic;
    DictionaryAdaper adapter;
    Button btnSearchDic;
    /**
     * Read only once, in onCreateView, so setOnItemClick has no effect on a list that has already
     * been created.
     */
    AdapterView.OnItemClickListener dicItemClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dic_list_fragment, null);
        editSearchDic = (EditText) v.findViewById(R.id.editSearchDic);
        btnSearchDic = (Button) v.findViewById(R.id.btnSearchDic);
        btnSearchDic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard();
                Vector<DictionaryEntry> entries = UserService.getDictionary(getActivity(), editSearchDic.getText().toString().trim());
                // A failed search does not clear the adapter, so the previous results stay visible
                // under the toast.
                if (entries == null || entries.size() == 0) {
                    ToastUtil.showMessage(R.string.dic_search_not_found, getActivity());
                } else {
                    adapter.setData(entries);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        listDic = (ListView) v.findViewById(R.id.listDic);
        // Passes whatever listener has been set so far, which may be null if setOnItemClick was
        // not called beforehand.
        listDic.setOnItemClickListener(dicItemClick);
        adapter = new DictionaryAdaper(getActivity());
        listDic.setAdapter(adapter);
        return v;
    }

    /**
     * Any exception, including a null activity when the fragment is detached, is caught, so hiding
     * the keyboard never interrupts the search.
     */
    public void closeKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editSearchDic.getWindowToken(), 0);
        } catch (Exception e) {
        }

    }

    /**
     * The position indexes the adapter's current data, which is the result set of the last
     * successful search.
     */
    public DictionaryEntry getItemAt(int pos) {
        return (DictionaryEntry) adapter.getItem(pos);
    }

    public void setOnItemClick(AdapterView.OnItemClickListener dicItemClick) {
        this.dicItemClick = dicItemClick;
    }

}
