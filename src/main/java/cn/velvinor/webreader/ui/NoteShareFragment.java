package cn.velvinor.webreader.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.velvinor.reader.BeldeRix.R;

import cn.velvinor.app.AppConfig;
import cn.velvinor.app.RefreshableFragment;
import cn.velvinor.share.BookNoteShareActivity;

/**
 * The note share page (arguments msg, id, bookName, body, isbookcity, subject, title): shows the
 * note; "分享" draws it as a picture and opens the note share sheet with it. Back closes the page.
 */
public class NoteShareFragment extends RefreshableFragment {
    static final int IMAGE_WIDTH = 720;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.web_reader_note_share, container, false);
        final Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) root.findViewById(R.id.note_share_text)).setText(args.getString("body"));
        ((TextView) root.findViewById(R.id.note_share_book)).setText("《" + args.getString("bookName") + "》");
        root.findViewById(R.id.note_share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        root.findViewById(R.id.note_share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(args);
            }
        });
        return root;
    }

    public void onBackPressed() {
        dismissSelf();
    }

    private void share(Bundle args) {
        Intent intent = new Intent(getActivity(), BookNoteShareActivity.class);
        intent.putExtras(args);
        intent.putExtra("icon", drawNote(args.getString("body"), "——《" + args.getString("bookName") + "》"));
        intent.putExtra("msg1", args.getString("msg"));
        startActivity(intent);
    }

    /** The note and the book's name on a white card, as a PNG in the cache directory; null when it cannot be written. */
    static String drawNote(String body, String source) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0x33, 0x33, 0x33));
        paint.setTextSize(32);
        int inner = IMAGE_WIDTH - 80;
        StaticLayout text = new StaticLayout(body == null ? "" : body, paint, inner, Layout.Alignment.ALIGN_NORMAL, 1.3f, 0, false);
        StaticLayout from = new StaticLayout(source, paint, inner, Layout.Alignment.ALIGN_OPPOSITE, 1.3f, 0, false);
        int height = Math.max(1, text.getHeight() + from.getHeight() + 120);
        Bitmap bitmap = Bitmap.createBitmap(IMAGE_WIDTH, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.translate(40, 40);
        text.draw(canvas);
        canvas.translate(0, text.getHeight() + 40);
        from.draw(canvas);
        File file = new File(AppConfig.CACHE_DIR, "note_share.png");
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
