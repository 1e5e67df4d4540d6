/*
 * Collects the open book's bookmarks and adds new ones from the current page. addBookmark walks
 * the words from the page start to build a short excerpt, then saves it with the page's start
 * cursor. buildItems filters all stored bookmarks down to the current book and appends them to the
 * bookmarks list. It then places each one into one of five slots by the digit its text starts
 * with, and turns the slots into title/info/index maps. onCreate runs buildItems before it wires
 * the list view and its adapter.
 */
package com.miverel.reader.fbreader.fbreader;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.reader.zlibrary.ui.android.library.ZLAndroidActivity;
import com.miverel.reader.fbreader.library.Bookmark;
import com.miverel.reader.zlibrary.core.application.ZLApp;
import com.velvinor.reader.zlibrary.core.resources.ZLResource;
import com.miverel.reader.zlibrary.text.view.ZLTextCursor;
import com.miverel.reader.zlibrary.text.view.ZLTextElement;
import com.miverel.reader.zlibrary.text.view.ZLTextView;
import com.miverel.reader.zlibrary.text.view.ZLTextWord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @Description 添加书签activity
 * 
 */
public class AddBookmarksActivity extends Activity {

    private ListView							listView;													// 主题view
    // 主题中显示的内容
    List 								bookmarkItems;
    /**
     * buildItems replaces this array as a whole. Each entry is either a default label or the slot
     * number followed by the rest of the bookmark text, a carriage return and the bookmark's
     * position in bookmarks.
     */
    public String[] bookmarkSlots = new String[] { "1.空", "2.空", "3.空", "4.空", "5.空", };
    private AddBookmarkAdapter				adapter;													// bookmark适配器
    /**
     * Bookmarks of the current book, which buildItems appends to. Each row map's index is a
     * position in this list, so removing an entry shifts the positions of every entry after it.
     */
    final List<Bookmark>					bookmarks								= new LinkedList<Bookmark>();

    /**
     * 从当前页开头取最多20个词、3句话作为书签内容，保存当前位置的书签
     */
    static void addBookmark() {
        FBReaderApp app = (FBReaderApp) FBReaderApp.getInstance();
        ZLTextView textView = app.getTextView();
        ZLTextCursor cursor = textView.getStartCursor();
        if (!cursor.isNull()) {
            // The walk uses a copy, so the original cursor stays at the page start and is the
            // position the bookmark stores.
            ZLTextCursor textCursor = new ZLTextCursor(cursor);
            StringBuilder builder = new StringBuilder();
            StringBuilder sentenceBuilder = new StringBuilder();
            StringBuilder wordBuilder = new StringBuilder();
            // wordBuilder holds words since the last punctuation break. sentenceBuilder holds
            // clauses not yet committed. builder holds committed text. storedWordCounter is the
            // word count at the last commit.
            int wordCounter = 0;
            int sentenceCounter = 0;
            int storedWordCounter = 0;
            boolean appendSpace = false;
            boolean appendLineBreak = false;
            // The limits are checked only once per word, so paragraph ends handled in the inner
            // loop can push sentenceCounter past 3 before the next check.
            mainLoop:
            while (wordCounter < 20 && sentenceCounter < 3) {
                // 段落结束时把已取的文字并入结果，再跳到下一段
                while (textCursor.isEndOfParagraph()) {
                    // Stops at the end of the text. It also stops at a section boundary once some
                    // text has been committed, so a started excerpt never crosses into a new
                    // section.
                    if (!textCursor.nextParagraph()
                            || builder.length() > 0 && textCursor.getParagraphCursor().isEndOfSection()) {
                        break mainLoop;
                    }
                    // A paragraph end commits whatever is pending as one sentence, even without
                    // closing punctuation.
                    if (wordBuilder.length() > 0) {
                        sentenceBuilder.append(wordBuilder);
                        wordBuilder.delete(0, wordBuilder.length());
                    }
                    if (sentenceBuilder.length() > 0) {
                        if (appendLineBreak) {
                            builder.append("\n");
                        }
                        builder.append(sentenceBuilder);
                        sentenceBuilder.delete(0, sentenceBuilder.length());
                        sentenceCounter++;
                        storedWordCounter = wordCounter;
                    }
                    // Reset so the first word of the next paragraph gets no leading space; a
                    // newline added at the next commit separates the paragraphs instead.
                    appendSpace = false;
                    if (builder.length() > 0) {
                        appendLineBreak = true;
                    }
                }
                ZLTextElement element = textCursor.getElement();
                // Only words count toward the limits; other elements are passed over by nextWord
                // without counting.
                if (element instanceof ZLTextWord) {
                    ZLTextWord word = (ZLTextWord) element;
                    if (appendSpace) {
                        wordBuilder.append(" ");
                    }
                    wordBuilder.append(word.data, word.offset, word.length);
                    wordCounter++;
                    appendSpace = true;
                    // 根据词尾的标点判断句子或分句是否结束
                    switch (word.data[word.offset + word.length - 1]) {
                        case '!':
                        case '.':
                        case '?':
                            sentenceCounter++;
                            // The pending newline is written once and then cleared. Later
                            // sentences in the same paragraph are joined only by the leading space
                            // their first word carries.
                            if (appendLineBreak) {
                                builder.append("\n");
                                appendLineBreak = false;
                            }
                            sentenceBuilder.append(wordBuilder);
                            wordBuilder.delete(0, wordBuilder.length());
                            builder.append(sentenceBuilder);
                            sentenceBuilder.delete(0, sentenceBuilder.length());
                            storedWordCounter = wordCounter;
                            break;
                        case ')':
                        case ',':
                        case ':':
                        case ';':
                            sentenceBuilder.append(wordBuilder);
                            wordBuilder.delete(0, wordBuilder.length());
                            break;
                        default:
                            break;
                    }
                }
                textCursor.nextWord();
            }
            // When fewer than four words were committed, pending text is added too:
            // sentenceBuilder if it holds clauses, otherwise the loose words. Example: "Hi there."
            // followed by 18 words without punctuation stops at 20 words with storedWordCounter 2,
            // so those 18 words are appended. Had the first sentence held five words, the 18 words
            // would be dropped.
            if (storedWordCounter < 4) {
                if (sentenceBuilder.length() == 0) {
                    sentenceBuilder.append(wordBuilder);
                }
                if (appendLineBreak) {
                    builder.append("\n");
                }
                builder.append(sentenceBuilder);
            }
            String text = builder.toString();
            // An excerpt made only of whitespace is rejected and nothing is saved.
            if (text != null && text.trim().length() != 0) {
                // The bookmark stores the untouched page-start cursor, not the walking copy, along
                // with the text model's id.
                new Bookmark(app.model.book, text, textView.getModel().getId(), cursor).save();
                Toast.makeText(ZLAndroidActivity.instance,
                        ZLResource.resource("senskyreaderother").getResource("dook").getValue(),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(ZLAndroidActivity.instance, "现在无法设立书签！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only when the page has no start cursor.
        Toast.makeText(ZLAndroidActivity.instance,
                ZLResource.resource("senskyreaderother").getResource("dofail").getValue(),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 弹出对话框，询问是否替换该书签
     */
    static void showReplaceDialog(AddBookmarksActivity activity, int index) {
        // The confirm listener receives the row index; the cancel listener receives only the
        // activity.
        new AlertDialog.Builder(activity).setIcon(R.drawable.icon).setTitle(R.string.app_name)
                .setMessage("确定替换该书签吗？")
                .setNegativeButton(R.string.cancel, new ReplaceCancelListener(activity))
                .setPositiveButton(R.string.confirm, new ReplaceConfirmListener(activity, index)).show();
    }

    static void deleteBookmark(AddBookmarksActivity activity, Bookmark bookmark) {
        // Deletes the stored bookmark and drops it from this activity's list. A null bookmark does
        // nothing, and no toast is shown.
        if (bookmark != null) {
            bookmark.delete();
            activity.bookmarks.remove(bookmark);
            Toast.makeText(ZLAndroidActivity.instance,
                    ZLResource.resource("senskyreaderother").getResource("dook").getValue(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    static void doNothing() {
    }

    static void showDoneToast() {
        Toast.makeText(ZLAndroidActivity.instance,
                ZLResource.resource("senskyreaderother").getResource("dook").getValue(),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 此处需要查找出用户的所有的书签 在此，用户最多保存5个书签，所以显示结果为5个
     */
    final List buildItems() {
        // ------查询本书的书签-----
        FBReaderApp Reader = (FBReaderApp) ZLApp.getInstance();
         List<Bookmark> thisBookBookmarks = Bookmark
                .getAll();
        // With no open model the list is left as it was; otherwise matching bookmarks are appended
        // to the field's existing contents rather than replacing them.
        if (Reader.model != null) {
            long i = Reader.model.book.getId();
            List<Bookmark> BooksUp = new LinkedList<Bookmark>();
            for (Bookmark bm : thisBookBookmarks) {
                if (bm.getBookId() == i) {
                    BooksUp.add(bm);
                }
            }
            bookmarks.addAll(BooksUp);
        }

        String[] slot = new String[] { "1.空", "2.空", "3.空", "4.空", "5.空", };
        // The first character of each bookmark's text chooses its slot, and a later bookmark with
        // the same digit overwrites the earlier one. Example: text "2\tNote" at position 0 sets
        // slot 2 to "3\tNote\r0", because 2 + 1 is added as ints before string concatenation
        // begins.
        for (int i = 0; i < bookmarks.size(); i++) {
            Bookmark bookmark = bookmarks.get(i);
            String text = bookmark.getText();
            // A text that does not start with a digit is skipped, and its slot keeps the default
            // label.
            try {
                slot[Integer.parseInt(text.substring(0, 1))] = Integer
                        .parseInt(text.substring(0, 1)) + 1
                        + bookmark.getText().substring(1) + "\r" + i;// 最后的数字是书签在List中存放的位置
            } catch (java.lang.NumberFormatException e) {
            }
        }
        List<Map<String, String>> myListData = new ArrayList<Map<String, String>>();
       bookmarkSlots = slot;
        for (int i = 0; i < bookmarkSlots.length; i++) {

            Map<String, String> map = new HashMap<String, String>();
            String bookMark = bookmarkSlots[i];

            // A slot containing a tab is split at the tab and the carriage return into title, info
            // and index. Any other slot becomes a placeholder row with info "0" and index "-1".
            if (bookMark.indexOf("\t") != -1) {
                map.put("title", bookmarkSlots[i].substring(0,
                        bookMark.indexOf("\t")));
                map.put("info", bookmarkSlots[i].substring(bookMark
                        .indexOf("\t") + 1, bookMark.indexOf("\r")));
                // 记下书签在List中的位置
                map.put("index",
                        bookmarkSlots[i].substring(bookMark.indexOf("\r") + 1));

            } else {
                map.put("title", bookmarkSlots[i]);
                map.put("info", "0");
                map.put("index", "-1");
            }
            myListData.add(map);
        }

        return myListData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this
                .setTitle(ZLResource.resource(
                        "senskyreaderother").getResource("addmark").getValue());
        this.setContentView(R.layout.reader_listdialog);
        // 初始化按钮
        Button center_Button = (Button) this.findViewById(R.id.button1);
        // Only the left button is used, as cancel. The center and right buttons are made
        // invisible, which keeps their layout space.
        center_Button.setVisibility(Button.INVISIBLE);
        Button bottom_left_Button = (Button) this.findViewById(R.id.button2);
        Button bottom_right_Button = (Button) this.findViewById(R.id.button3);
        bottom_right_Button.setVisibility(Button.INVISIBLE);
        bottom_left_Button.setText(ZLResource.resource(
                "senskyreaderother").getResource("cancel").getValue());
        bottom_left_Button.setOnClickListener(new CancelButtonListener(this));

        // Built before the adapter, so bookmarkItems, bookmarkSlots and bookmarks are already
        // filled when the adapter, which receives this activity, is created.
        bookmarkItems = buildItems();

        // 初始化列表
        listView = (ListView) findViewById(R.id.listviewx);
        // 为列表定制一个适配器
        adapter = new AddBookmarkAdapter(this, this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new BookmarkItemClickListener(this));

    }
}
