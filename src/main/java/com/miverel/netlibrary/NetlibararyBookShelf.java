/*
 * Network bookshelf menu. onCreate fills a four-entry list, and a tap on an entry goes to
 * handleItem, which shows one of two help dialogs or opens MainActivity on a list tab. Before the
 * list is built, the mail help text is regenerated from helpTextTemplate with the current user's
 * name in place of the [] marker.
 */
package com.miverel.netlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;

import com.velvinor.reader.BeldeRix.R;
import com.miverel.user.UserSession;

//网络书架界面
public class NetlibararyBookShelf extends Activity {
    public static String helpTextWithWeb = "    您可以将电脑中的文件导入到手机上查看。\n"
            + "\n如何导入文件？\n\n"
            + "方法：\n    登陆http://www.books.example/bookshelf 导入文件。";

    public static String helpTextWithEmail = "    您可以将电脑中的文件导入到手机上查看。\n"
            + "\n如何导入文件？\n\n"
            + "方法：\n    通过email将文件以附件形式发送到[]，约1-2分钟后即可在[我的文件]"
            + "栏目查看您导入的文件。";
    /**
     * Static fields initialize in order, so this captures helpTextWithEmail while it still holds
     * the [] marker; onCreate later overwrites helpTextWithEmail but never this copy.
     */
    private static final String helpTextTemplate = helpTextWithEmail;

    ImageButton returnButton;
    ListView bookList;

    /**
     * Positions follow the order of names in onCreate: 0 and 1 show the mail and web help, 2 and 3
     * open MainActivity with list extra 0 or 1, and any other position does nothing.
     */
    static void handleItem(NetlibararyBookShelf shelf, int position) {
        switch (position) {
            case 0:
                new AlertDialog.Builder(shelf).setIcon(R.drawable.icon)
                        .setTitle("网络书架-帮助").setMessage(helpTextWithEmail)
                        .setPositiveButton("确定", new EmailHelpOkListener(shelf)).show();
                break;
            case 1:
                new AlertDialog.Builder(shelf).setIcon(R.drawable.icon)
                        .setTitle("网络书架-帮助").setMessage(helpTextWithWeb)
                        .setPositiveButton("确定", new WebHelpOkListener(shelf)).show();
                break;
            case 2: {
                Intent intent = new Intent();
                intent.setClass(shelf, MainActivity.class);
                intent.putExtra("list", 0);
                // CLEAR_TOP closes any activities above an existing MainActivity in the task
                // instead of stacking another one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                shelf.startActivity(intent);
                break;
            }
            case 3: {
                Intent intent = new Intent();
                intent.setClass(shelf, MainActivity.class);
                intent.putExtra("list", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                shelf.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netlibaray_bookshelf);

        returnButton = (ImageButton) this.findViewById(R.id.imageButton_return);
        bookList = (ListView) findViewById(R.id.listview);

        returnButton.setOnClickListener(new ShelfReturnClickListener(this));

        String[] names = { "通过邮件附件发送", "通过网站上传", "我的文件","推荐分享"};
        int[] images = {
                R.drawable.arrow_43,
                R.drawable.arrow_43,
                R.drawable.arrow_43,
                R.drawable.arrow_43
        };

        // Falls back from the account name to the login name and then to a fixed placeholder,
        // treating null and empty alike.
        String name = UserSession.currentAccount.getName();
        if (name == null || name.equals("")) {
            name = UserSession.getLoginName();
            if (name == null || name.equals(""))
                name = "用户名";
        }
        name = "[" + name + "@m.books.example]";

        // Replaced from the original text each time, so the address follows the current user.
        helpTextWithEmail = helpTextTemplate.replace("[]", name);

        ShelfListAdapter adapter = new ShelfListAdapter(this, names, images);

        bookList = (ListView) findViewById(R.id.listview);
        bookList.setAdapter(adapter);
        bookList.setOnItemClickListener(new ShelfItemClickListener(this));
    }
}
