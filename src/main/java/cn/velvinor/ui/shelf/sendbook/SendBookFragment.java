package cn.velvinor.ui.shelf.sendbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.ui.shelf.ShelfDataHelper;

/**
 * "送书" (tag "sendbookfragment"): the shelf's books; a tap sends one to a friend through the
 * system's share sheet.
 */
public class SendBookFragment extends Fragment {
    private final List<BookItem> books = new ArrayList<BookItem>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setBackgroundColor(0xfff4f0eb);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                send(books.get(position));
            }
        });
        reloadData();
        return list;
    }

    void send(BookItem book) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "送你一本好书：《" + book.name + "》"
                + (book.author == null ? "" : " " + book.author));
        startActivity(Intent.createChooser(intent, "送书给好友"));
    }

    public void reloadData() {
        if (getActivity() == null) {
            return;
        }
        books.clear();
        books.addAll(ShelfDataHelper.loadBooks(getActivity(), ShelfDataHelper.CATEGORY_ALL));
        refreshView();
    }

    public void refreshView() {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (BookItem book : books) {
            adapter.add(book.name);
        }
        adapter.notifyDataSetChanged();
    }
}
