package com.velvinor.util;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;

import cn.velvinor.app.BeldeRixApp;
import cn.velvinor.start.TestServer;

import com.velvinor.bookcity.BookDatabase;
import com.velvinor.reader.BeldeRix.R;
import com.velvinor.user.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.belderix.BusProbe.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The file explorer that imports local books into the shelf database. */
@RunWith(RobolectricTestRunner.class)
public class FileSelectedExplorerTest {
    static {
        TestServer.ensureStarted();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final File root = new File(app.getFilesDir(), "import" + System.nanoTime());

    @After
    public void noRename() {
        FileSelectedExplorer.fileData = null;
    }

    private File file(String path) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("正文".getBytes("UTF-8"));
        }
        return f;
    }

    /** The explorer as the book city's "add a book" screen opens it; the scan question answered. */
    private FileSelectedExplorer open(boolean scan, String... extras) {
        BeldeRixApp.iydSysService.putString("user_id", "imp" + System.nanoTime());
        Intent intent = new Intent().putExtra("filter", ".pdf,.txt,.epub").putExtra("pathRoot", root.getPath())
                .putExtra("search", "true");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        FileSelectedExplorer explorer = Robolectric.buildActivity(FileSelectedExplorer.class, intent).setup().get();
        if (!scan) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        }
        return explorer;
    }

    private static List<Object> rows(FileSelectedExplorer explorer) {
        List<Object> names = new ArrayList<Object>();
        for (int i = 0; i < explorer.listAdapter.getCount(); i++) {
            names.add(((Map) explorer.listAdapter.getItem(i)).get("cxy_text"));
        }
        return names;
    }

    private static void tap(FileSelectedExplorer explorer, int row) {
        ListView list = (ListView) explorer.findViewById(R.id.bookcity_readfile_listview);
        list.performItemClick(null, row, row);
    }

    private static void importAndExpect(FileSelectedExplorer explorer, String toast) {
        explorer.importButton.performClick();
        assertTrue(until(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    private static String[] shelfRow(File book) {
        BookDatabase db = BookDatabase.getInstance(RuntimeEnvironment.getApplication());
        try (Cursor c = db.rawQuery("SELECT bookname, pyname, bookauthor FROM mybooks WHERE url=? AND userid=?",
                new String[]{book.getPath(), UserInfo.getUserId()})) {
            return c.moveToFirst() ? new String[]{c.getString(0), c.getString(1), c.getString(2)} : null;
        }
    }

    @Test
    public void foldersAndTheGivenBookTypesAreListedAndTheCheckedBookIsImportedWithItsPinyin() throws Exception {
        File book = file("江边夜话.txt");
        file("b.pdf");
        file("c.doc");
        file("sub/d.epub");
        new File(root, ".hidden").mkdirs();
        FileSelectedExplorer explorer = open(false);
        assertEquals(Arrays.asList("上一级", "sub", "b.pdf", "江边夜话.txt"), rows(explorer));

        tap(explorer, 1);
        assertEquals(Arrays.asList("上一级", "d.epub"), rows(explorer));
        tap(explorer, 0);
        assertEquals(Arrays.asList("上一级", "sub", "b.pdf", "江边夜话.txt"), rows(explorer));

        tap(explorer, 3);
        importAndExpect(explorer, "本次共导入1本书！");
        assertArrayEquals(new String[]{"江边夜话", "jiangbianyehua", "佚名"}, shelfRow(book));
        tap(explorer, 3);
        importAndExpect(explorer, "选择的文件已经存在");
    }

    @Test
    public void withNothingCheckedTheFolderAndItsSubfoldersAreImported() throws Exception {
        file("a.txt");
        file("sub/d.epub");
        file("sub/e.doc");
        FileSelectedExplorer explorer = open(false);
        importAndExpect(explorer, "本次共导入2本书！");
        assertEquals("d", shelfRow(new File(root, "sub/d.epub"))[0]);
        importAndExpect(explorer, "选择的文件已经存在");
    }

    @Test
    public void searchFindsTheWordInSubfoldersAmongTheGivenTypesAndKeysReachTheField() throws Exception {
        file("夜话.pdf");
        file("sub/夜话.doc");
        file("sub/deep/夜话续.TXT");
        file("sub/白天.txt");
        FileSelectedExplorer explorer = open(false);
        explorer.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X));
        explorer.searchInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_X));
        assertEquals("x", explorer.searchInput.getText().toString());
        explorer.searchInput.setText("夜话");
        explorer.findViewById(R.id.searchBtn).performClick();
        assertTrue(until(() -> rows(explorer).equals(Arrays.asList("夜话.pdf", "夜话续.TXT"))));

        explorer.searchInput.setText("没有");
        explorer.findViewById(R.id.searchBtn).performClick();
        assertTrue(until(() -> "没有搜索到本地图书。".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("上一级", rows(explorer).get(0));
    }

    @Test
    public void searchAllScansTheStorageForTheCheckedTypesAndImportsWhatItFound() throws Exception {
        File storage = new File(Environment.getExternalStorageDirectory(), "scan" + System.nanoTime());
        storage.mkdirs();
        for (String name : new String[]{"x.txt", "y.pdf", "z.epub"}) {
            Files.write(new File(storage, name).toPath(), "书".getBytes("UTF-8"));
        }
        FileSelectedExplorer explorer = open(true);
        android.app.Dialog question = ShadowDialog.getLatestDialog();
        ((CheckBox) question.findViewById(R.id.checkbox_vv)).setChecked(false);
        question.findViewById(R.id.btnOk).performClick();
        assertTrue(until(() -> rows(explorer).containsAll(Arrays.asList("x.txt", "z.epub"))));
        assertTrue(!rows(explorer).contains("y.pdf"));

        importAndExpect(explorer, "本次共导入" + rows(explorer).size() + "本书！");
        assertEquals("x", shelfRow(new File(storage, "x.txt"))[0]);
    }

    @Test
    public void inRenameModeTheDataIsSavedUnderTheTypedName() throws Exception {
        root.mkdirs();
        FileSelectedExplorer.fileData = "内容".getBytes("UTF-8");
        FileSelectedExplorer explorer = open(false, "rename", "新书.txt");
        explorer.renameInput.setText("改名.txt");
        explorer.importButton.performClick();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertTrue(explorer.isFinishing());
        assertEquals("内容", new String(Files.readAllBytes(new File(root, "改名.txt").toPath()), "UTF-8"));
    }
}
