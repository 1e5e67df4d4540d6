/*
 * Exposes ReaderActivity under this package's Reader class name.
 */
package com.velvinor.reader.android.fbreader;

import com.velvinor.iyd.ReaderActivity;

public class Reader extends ReaderActivity {
}
