package cn.velvinor.ui.shelf;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.velvinor.R;
import cn.velvinor.bookcity.BookCityManager;
import cn.velvinor.bookcity.BookItem;
import cn.velvinor.cloud.CloudConfig;
import cn.velvinor.cloud.CloudManager;
import cn.velvinor.provider.book.BookProvider;
import cn.velvinor.user.UserManager;

/**
 * Reads the shelf's books for a category from the shelf database, fills their sort letters and
 * sorts them. "最近阅读" lists the RECENT_LIMIT books read or added last, latest first unless the
 * name sort is chosen; the other categories follow the chosen sort (time added, newest first, or
 * name in pinyin order).
 */
public class ShelfDataHelper {
    public static final String CATEGORY_RECENT = "最近阅读";
    public static final String CATEGORY_ALL = "全部图书";
    public static final String CATEGORY_LOCAL = "本地导入";
    public static final String CATEGORY_SUBSCRIBED = "订阅";
    public static final String CATEGORY_DOWNLOADED = "已下载";
    public static final String CATEGORY_BOUGHT = "已购";
    public static final int RECENT_LIMIT = 50;

    /** The categories the shelf header steps through. */
    public static String[] categories(Context context) {
        return new String[]{CATEGORY_RECENT, CATEGORY_ALL, context.getString(R.string.category_upload), CATEGORY_LOCAL};
    }

    public static List<BookItem> loadBooks(Context context, String category) {
        return loadBooks(context, category, new BookProvider());
    }

    /** The category's books among the rows of provider (the shelf's, or the member shelf's). */
    public static List<BookItem> loadBooks(Context context, String category, BookProvider provider) {
        List<BookItem> all = query(context, provider);
        if (category == null || CATEGORY_ALL.equals(category)) {
            sort(all, CloudManager.getInstance().getConfig().getSortMode());
            return all;
        }
        if (CATEGORY_RECENT.equalsIgnoreCase(category)) {
            Collections.sort(all, new Comparator<BookItem>() {
                @Override
                public int compare(BookItem a, BookItem b) {
                    long ta = Math.max(a.lastReadTime, a.timestamp);
                    long tb = Math.max(b.lastReadTime, b.timestamp);
                    return ta < tb ? 1 : ta > tb ? -1 : 0;
                }
            });
            List<BookItem> recent = new ArrayList<BookItem>(all.subList(0, Math.min(RECENT_LIMIT, all.size())));
            if (CloudManager.getInstance().getConfig().getSortMode() == CloudConfig.SORT_BY_NAME) {
                sort(recent, CloudConfig.SORT_BY_NAME);
            }
            return recent;
        }
        List<BookItem> result = new ArrayList<BookItem>();
        String upload = context.getString(R.string.category_upload);
        for (BookItem item : all) {
            boolean in;
            if (upload.equals(category)) {
                in = "cloud".equals(item.bookType);
            } else if (CATEGORY_LOCAL.equals(category)) {
                in = "local".equals(item.bookType);
            } else if (CATEGORY_SUBSCRIBED.equals(category)) {
                in = "jidi".equals(item.bookType);
            } else if (CATEGORY_BOUGHT.equals(category)) {
                in = "iyd".equals(item.bookType);
            } else if (CATEGORY_DOWNLOADED.equals(category)) {
                in = BookOpener.isDownloaded(item);
            } else {
                in = category.equals(item.shelfGroup);
            }
            if (in) {
                result.add(item);
            }
        }
        sort(result, CloudManager.getInstance().getConfig().getSortMode());
        return result;
    }

    private static List<BookItem> query(Context context, BookProvider provider) {
        List<BookItem> rows = provider.queryBooks(context, UserManager.getUSER());
        List<BookItem> books = new ArrayList<BookItem>();
        BookCityManager city = BookCityManager.getInstance(context);
        for (int i = 0; rows != null && i < rows.size(); i++) {
            BookItem item = rows.get(i);
            fillSortKeys(item);
            city.updateBook(item);
            books.add(item);
        }
        return books;
    }

    static void sort(List<BookItem> books, int mode) {
        if (mode == CloudConfig.SORT_BY_NAME) {
            Collections.sort(books, new Comparator<BookItem>() {
                @Override
                public int compare(BookItem a, BookItem b) {
                    // "#" names go last, after Z.
                    boolean ha = "#".equals(a.sortLetter);
                    boolean hb = "#".equals(b.sortLetter);
                    if (ha != hb) {
                        return ha ? 1 : -1;
                    }
                    return a.pinyin.compareTo(b.pinyin);
                }
            });
        } else {
            Collections.sort(books, new Comparator<BookItem>() {
                @Override
                public int compare(BookItem a, BookItem b) {
                    return a.timestamp < b.timestamp ? 1 : a.timestamp > b.timestamp ? -1 : 0;
                }
            });
        }
    }

    /** pinyin of the name ("三国" gives "sanguo") and its first letter, or "#" for other names. */
    static void fillSortKeys(BookItem item) {
        item.pinyin = toPinyin(item.name == null ? "" : item.name);
        char c = item.pinyin.length() == 0 ? '#' : Character.toUpperCase(item.pinyin.charAt(0));
        item.sortLetter = c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    public static String toPinyin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] py = null;
            if (c >= 0x4e00 && c <= 0x9fa5) {
                try {
                    py = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    py = null;
                }
            }
            if (py != null && py.length > 0) {
                sb.append(py[0]);
            } else {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }

    /** Position of the first book with that sort letter, or -1. */
    public static int indexOfLetter(List books, String letter) {
        for (int i = 0; books != null && i < books.size(); i++) {
            if (letter.equals(((BookItem) books.get(i)).sortLetter)) {
                return i;
            }
        }
        return -1;
    }
}
