package cn.velvinor.ui.member;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.provider.book.CmBookProvider;
import cn.velvinor.user.UserManager;

/**
 * Above the member last-read list: the member book read last; a tap goes on reading it (through
 * the member panel, which checks the membership).
 */
public class LastReadView extends LinearLayout {
    private final MemberInfo memberInfo;
    private final TextView textView;
    private BookItem book;

    public LastReadView(Context context, MemberInfo memberInfo) {
        super(context);
        this.memberInfo = memberInfo;
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setPadding(16, 12, 16, 12);
        addView(textView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (book != null && LastReadView.this.memberInfo != null) {
                    LastReadView.this.memberInfo.onBookSelected(book);
                }
            }
        });
        refresh();
    }

    public void refresh() {
        List list = new CmBookProvider().getLastReadBooks(getContext(), UserManager.getUSER());
        book = list == null || list.isEmpty() ? null : (BookItem) list.get(0);
        textView.setText(book == null ? "还没有读过会员图书" : "上次读到：《" + book.name + "》");
    }
}
