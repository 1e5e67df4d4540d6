package cn.velvinor.webreader.ui;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import cn.velvinor.bookcity.BookItem;
import cn.velvinor.ui.shelf.BookOpener;

import com.velvinor.reader.BeldeRix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The reader's battery view draws the level the battery broadcast gave, TIME_TICK sets the clock. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryViewTest {

    @Test
    public void batteryLevelIsDrawnAndTheClockFollowsTheTimeTick() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "夜读.html");
        FileWriter w = new FileWriter(file);
        w.write("<html><head></head><body>灯下</body></html>");
        w.close();
        BookItem book = new BookItem();
        book.bookType = "local";
        book.url = file.getPath();
        WebReaderActivity reader = Robolectric.buildActivity(WebReaderActivity.class,
                BookOpener.buildReaderIntent(app, book)).setup().get();

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30)
                .putExtra(BatteryManager.EXTRA_SCALE, 50));
        shadowOf(getMainLooper()).idle();
        View battery = reader.findViewById(R.id.web_reader_battery);
        Bitmap drawn = Bitmap.createBitmap(battery.getWidth(), battery.getHeight(), Bitmap.Config.ARGB_8888);
        battery.draw(new Canvas(drawn));
        // 72 x 18 px: the body is 24 px wide from x 2; 60 % of it is filled in the colour style's text colour
        assertEquals(0xff333333, drawn.getPixel(8, 9));
        assertEquals(0, drawn.getPixel(20, 9));

        TextView clock = (TextView) reader.findViewById(R.id.web_reader_time);
        clock.setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(getMainLooper()).idle();
        assertEquals(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()), clock.getText().toString());
    }
}
