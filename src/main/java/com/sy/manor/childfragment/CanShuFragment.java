/*
 * Lists the goods parameter lines passed to newInstance, one string per row, in a list view that
 * measures every row.
 */
package com.sy.manor.childfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sy.manor.R;
import com.sy.manor.viewtools.MyListView;

import java.util.ArrayList;

/**
 * 商品详情的参数列表：每行一条 "参数名:   参数值"
 */
public class CanShuFragment extends Fragment {

    private static final String LIST = "list";

    /**
     * Stores the list in the arguments bundle, which the system keeps when it recreates the
     * fragment. Create the fragment here, because onCreateView reads the bundle without a null
     * check.
     */
    public static CanShuFragment newInstance(ArrayList<String> list) {
        CanShuFragment fragment = new CanShuFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(LIST, list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_can_shu, container, false);
        MyListView listView = (MyListView) view.findViewById(R.id.can_shu_list);
        ArrayList<String> list = getArguments().getStringArrayList(LIST);
        // ArrayAdapter puts each string's text into the can_shu_txt view of a can_shu_item row.
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.can_shu_item, R.id.can_shu_txt, list));
        return view;
    }
}
