/*
 * Shows the reader fonts as a list with install state, download progress and the current choice,
 * and applies a font the user picks. List position is the font id: position 0 is the system
 * default, which needs no file, and position p uses FONT_DOWNLOAD_PATH and FONT_STYLE_IMG at p -
 * 1. When the host is IydReaderActivity, a choice goes to its reader controller; otherwise it is
 * saved under READER_FONT_BUTTON. FontDownloadEvents, whose id is the position as a string, update
 * the adapter's progress map, and the rows are redrawn after each change.
 */
package com.belderix.iydreader.menu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belderix.iydcore.event.download.FontDownloadEvent;
import com.belderix.iydreader.R;
import com.belderix.iydreader.reader.ReaderFonts;
import com.belderix.iydtools.PrefUtils;
import com.belderix.iydtools.SPKey;
import com.belderix.iydtools.ToastUtils;
import com.belderix.iydtools.app.IydBaseActivity;
import com.belderix.iydtools.app.IydBaseFragment;
import com.belderix.iydtools.net.NetUrls;
import com.belderix.iydtools.utils.IydLog;
import com.belderix.iydtools.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import ui.IydReaderActivity;

public class FontFragment extends IydBaseFragment {

    private RelativeLayout contentLayout; // 字体页面root
    private ImageView backButton; // 返回按钮
    private ListView fontList;// 字体列表
    private View footerView; // 字体列表Footer
    private FontAdapter adapter;
    /**
     * Footer text items; exactly one is selected, by READER_FONT_ZH_CN, when the footer is built.
     */
    TextView cnItem, twItem;
    ImageView cnDotView;
    /**
     * Set by initViews from the host; readerActivity stays null unless the host is
     * IydReaderActivity, and setFont and the download handler branch on that null.
     */
    IydBaseActivity baseActivity;
    IydReaderActivity readerActivity;

    public static String[] FONT_URLS = {NetUrls.FONT_FZXSS_URL, NetUrls.FONT_FZLTH_URL,
            NetUrls.FONT_HKHT_URL, NetUrls.FONT_HKSNT_URL, NetUrls.FONT_HKKT_URL, NetUrls.FONT_HKPPT_URL,
            NetUrls.FONT_HKLJH_URL};
    // 本地字体
    public static String[] FONT_DOWNLOAD_PATH = {PathUtils.getFontDir() + "fzxss.ttf",
            PathUtils.getFontDir() + "fzlth.ttf", PathUtils.getFontDir() + "hkht.ttf",// 华康黑体
            PathUtils.getFontDir() + "hksnt.ttf",// 华康少女体
            PathUtils.getFontDir() + "hkkt.ttf",// 华康楷体
            PathUtils.getFontDir() + "hkppt.ttf",// 华康翩翩体
            PathUtils.getFontDir() + "hkljh.ttf",// 华康俪金黑
    };
    /**
     * Eight names, one per list position, so the index equals the font id. Index 0 has no file;
     * the names are also the defaults for per-id name overrides read from prefs and for download
     * toasts.
     */
    public static String[] FONT_NAME = {"系统默认", "方正新书宋", "方正兰亭黑", "华康黑体",
            "华康少女体", "华康楷体", "华康翩翩体", "华康俪金黑"};

    /**
     * Seven images, read at position - 1 because row 0 has none.
     */
    public static final int[] FONT_STYLE_IMG = {R.drawable.font_fzxss, R.drawable.font_fzlth,
            R.drawable.font_hkht, R.drawable.font_hksnt, R.drawable.font_hkkt, R.drawable.font_hkppt,
            R.drawable.font_hkljh};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_font, container, false);

        // initViews must run first: it creates the footer items and the list that bindListeners
        // attaches to.
        initViews(rootView);
        bindListeners();

        return rootView;
    }

    private void initViews(View rootView) {
        // The first matching branch wins. In the first branch baseActivity is left as it was.
        if (getHostActivity() instanceof IydReaderActivity) {
            IydLog.i("Font", "---->IydReaderActivity");
            readerActivity = (IydReaderActivity) getHostActivity();
        } else if (getHostActivity() instanceof IydBaseActivity) {
            IydLog.i("Font", "---->IydBaseActivity");
            readerActivity = null;
            baseActivity = (IydBaseActivity) getHostActivity();
        } else {
            IydLog.i("Font", "---->Activity");
            readerActivity = null;
            baseActivity = null;
        }

        contentLayout = (RelativeLayout) rootView.findViewById(R.id.font_layout);
        backButton = (ImageView) rootView.findViewById(R.id.btn_back);
        fontList = (ListView) rootView.findViewById(R.id.font_list);

        // Runs after fontList is found, because it adds the footer to it, and before setAdapter,
        // which older Android versions require for footer views.
        initFooter();

        // Each name is read from prefs under its index as a string, e.g. key "3", falling back to
        // FONT_NAME[3].
        ArrayList<String> fontNames = new ArrayList<String>();
        for (int i = 0; i < FONT_NAME.length; i++) {
            fontNames.add(PrefUtils.getString(String.valueOf(i), FONT_NAME[i]));
        }
        adapter = new FontAdapter(getHostActivity(), fontNames);
        // The saved choice defaults to 0, the system font.
        adapter.setSelectedFont(PrefUtils.getInt(SPKey.READER_FONT_BUTTON, 0));
        fontList.setAdapter(adapter);

        // List rows are tagged under the list id plus the row position, e.g. row 2 under
        // R.id.font_list + 2 as "use_font_fzlth".
        putItemTag(R.id.btn_back, "font_btn_back");
        putItemTag(R.id.font_list + 0, "use_font_default");
        putItemTag(R.id.font_list + 1, "use_font_fzxss");
        putItemTag(R.id.font_list + 2, "use_font_fzlth");
        putItemTag(R.id.font_list + 3, "use_font_hkht");
        putItemTag(R.id.font_list + 4, "use_font_hksnt");
        putItemTag(R.id.font_list + 5, "use_font_hkkt");
        putItemTag(R.id.font_list + 6, "use_font_hkppt");
        putItemTag(R.id.font_list + 7, "use_font_hkljh");
        putItemTag(R.id.font_layout, "font_blank");
    }

    private void bindListeners() {
        contentLayout.setOnClickListener(new RootClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        fontList.setOnItemClickListener(new ItemClickListener(this));

        // footer
        cnItem.setOnClickListener(new CnClickListener(this));
        // Needs initFooter to have run, or cnItem and twItem are null.
        twItem.setOnClickListener(new TwClickListener(this));
    }

    private void initFooter() {
        footerView = LayoutInflater.from(getContext()).inflate(
                R.layout.font_list_footer, null);
        cnItem = (TextView) footerView
                .findViewById(R.id.font_footer_item_cn);
        twItem = (TextView) footerView
                .findViewById(R.id.font_footer_item_tw);
        cnDotView = (ImageView) footerView
                .findViewById(R.id.font_footer_item_cn_dot);

        // The dot shows while FONT_ZN_TW_FIRST is true, which is also the default; nothing here
        // clears it.
        if (PrefUtils.getBoolean(SPKey.FONT_ZN_TW_FIRST, true)) {
            cnDotView.setVisibility(View.VISIBLE);
        }

        // The default true selects cnItem.
        if (PrefUtils.getBoolean(SPKey.READER_FONT_ZH_CN, true)) {
            cnItem.setSelected(true);
        } else {
            twItem.setSelected(true);
        }
        // Passing false as isSelectable keeps the footer from acting as a list item.
        fontList.addFooterView(footerView, null, false);
    }

    /**
     * Font 0 skips the file check, and the short-circuit also avoids index -1. For newFont 3,
     * FONT_DOWNLOAD_PATH[2] must exist; otherwise nothing happens, not even a toast. Font 7 is
     * refused with a tip while READER_FONT_ZH_CN is false.
     */
    public void setFont(int newFont) {
        if (newFont == 0
                || new File(FONT_DOWNLOAD_PATH[newFont - 1]).exists()) {
            if (newFont == 7
                    && !PrefUtils.getBoolean(
                    SPKey.READER_FONT_ZH_CN, true)) {
                ToastUtils.show(
                        activityContext,
                        getString(R.string.str_reader_str_font_choose_tip));
            } else {
                IydLog.i("Font", "setFont----->");

                // Inside the reader the controller applies the font and the page is redrawn, and
                // no pref is written here. Elsewhere only the pref is saved.
                if (readerActivity != null) {
                    IydLog.i("Font", "setFont:" + newFont);
                    readerActivity.readerController.setFont(newFont);
                    readerActivity.refreshReader();
                } else {
                    IydLog.i("Font", "PluginCentricActivity save font:" + newFont);
                    PrefUtils.putInt(SPKey.READER_FONT_BUTTON, newFont);

                }

                // The check mark moves in both branches, then the rows are redrawn.
                adapter.setSelectedFont(newFont);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void dismissFragment() {
        try {
            // Pops only when the fragment is attached, not being removed, resumed, and has a
            // manager; any exception from the pop is printed rather than thrown.
            if(!isDetached() && !isRemoving() && getHostFragmentManager() != null && isResumed()) {
                getHostFragmentManager().popBackStackImmediate();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * event.id is the list position as a string, e.g. "5", which gives FONT_NAME[5] and the
     * progress key "5". Integer.valueOf throws NumberFormatException for a non-numeric id.
     */
    public void onEventMainThread(FontDownloadEvent event) {
        if (event.isSuccess()) {
            ToastUtils.show(
                    activityContext,
                    PrefUtils.getString(event.id,
                            FONT_NAME[Integer.valueOf(event.id)])
                            + application
                            .getString(R.string.str_reader_download_success));

            // A finished font 7 in traditional mode only gets a tip. Outside the reader, the new
            // font is saved and selected right away; inside the reader it is not, so the user
            // still has to tap it.
            int newFont = Integer.valueOf(event.id);

            // 繁体模式下下载完成最后一个字体时，toast提示
            if (newFont == 7
                    && !PrefUtils.getBoolean(
                    SPKey.READER_FONT_ZH_CN, true)) {
                ToastUtils.show(
                        activityContext,
                        getString(R.string.str_reader_str_font_choose_tip));
                // 非阅读界面时
            } else if (readerActivity == null) {
                // 插件中
                IydLog.i("PluginCentric", "插件中-设置字体" + event.id);
                PrefUtils
                        .putInt(SPKey.READER_FONT_BUTTON,
                                newFont);

                adapter.setSelectedFont(newFont);

                // Runs after the pref is written.
                ReaderFonts.updateFontList();
            }
            // Clearing progress lets the row, whose file now exists, show as installed.
            adapter.removeProgress(event.id);
            adapter.notifyDataSetChanged();
        } else if (event.isProgress()) {
            // Each value replaces the previous one for that id and shows as a percent.
            adapter.putProgress(event.id, event.progress);
            adapter.notifyDataSetChanged();
        } else if (event.isFailed()) {
            // With progress gone and the file still missing, the row shows its download button
            // again.
            adapter.removeProgress(event.id);
            adapter.notifyDataSetChanged();

            String err = event.error;
            // A null or empty error falls back to the font name plus the fail text.
            if (TextUtils.isEmpty(err)) {
                ToastUtils.show(
                        activityContext,
                        PrefUtils.getString(event.id, FONT_NAME[Integer.valueOf(event.id)])
                                + application.getString(R.string.str_reader_download_fail));
            } else {
                ToastUtils.show(activityContext, err);
            }
        } else if (event.isStarted()) {
            // Storing 0 makes the row show "0%" instead of the download button before the first
            // progress event.
            adapter.putProgress(event.id, 0);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The row count comes from fontNames (eight entries); each row is drawn from the static
     * arrays, selectedFont and progressMap.
     */
    class FontAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<String> fontNames;
        private int selectedFont;

        /**
         * Keys are positions as strings, the same form as event ids; values are percents.
         */
        private HashMap<String, Integer> progressMap;

        public FontAdapter(Context mContext, ArrayList<String> fontNames) {
            this.mContext = mContext;
            this.fontNames = fontNames;
            this.progressMap = new HashMap<String, Integer>();
        }

        public void putProgress(String key, Integer value) {
            this.progressMap.put(key, value);
        }

        public void removeProgress(String key) {
            // Removing an absent key changes nothing.
            if (this.progressMap.containsKey(key)) {
                this.progressMap.remove(key);
            }
        }

        @Override
        public int getCount() {
            return fontNames.size();
        }

        @Override
        public Object getItem(int position) {
            return fontNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row once and caches its child views in the tag; recycled rows reuse them.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = View.inflate(mContext, R.layout.font_list_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.font_name);
                holder.styleView = (ImageView) convertView.findViewById(R.id.font_style);
                holder.downloadView = (TextView) convertView.findViewById(R.id.btn_download);
                holder.selectedView = (ImageView) convertView.findViewById(R.id.selected);
                holder.progressView = (TextView) convertView.findViewById(R.id.btn_progress);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 字体样式图片、字体名称
            try {
                // Row 0 shows the FONT_NAME text and clears the image, which a recycled row may
                // still hold. Other rows hide the name and show image position - 1. Failures are
                // logged, not thrown.
                if (position == 0) {
                    holder.nameView.setText(FONT_NAME[position]);
                    holder.nameView.setVisibility(View.VISIBLE);
                    holder.styleView.setImageDrawable(null);
                } else {
                    holder.nameView.setVisibility(View.GONE);
                    holder.styleView.setImageResource(FONT_STYLE_IMG[position - 1]);
                }
            } catch (Exception e) {
                IydLog.i("Font", "FontStyle Error:" + e.toString());
            }

            // 正常显示、进度显示、下载按钮
            if (position == 0 || new File(FONT_DOWNLOAD_PATH[position - 1]).exists()) {
                // Priority order: installed (or row 0), then a download in progress, then the
                // download button. INVISIBLE keeps the button's space so the row layout does not
                // shift.
                holder.downloadView.setVisibility(View.INVISIBLE);
                holder.progressView.setVisibility(View.GONE);

                // The check mark only appears on an installed font matching selectedFont.
                if (selectedFont == position) {// 当前选中的字体
                    holder.selectedView.setVisibility(View.VISIBLE);
                } else {// 不是当前选中
                    holder.selectedView.setVisibility(View.GONE);
                }
            } else {// 未下载
                // Row 4 looks up key "4", matching the id of its download event.
                if (progressMap.containsKey("" + position)) {// 存在进度
                    holder.downloadView.setVisibility(View.INVISIBLE);
                    holder.progressView.setVisibility(View.VISIBLE);
                    holder.progressView.setText(String.valueOf(progressMap.get("" + position)) + "%");
                } else {// 不存在进度
                    holder.downloadView.setVisibility(View.VISIBLE);
                    holder.progressView.setVisibility(View.GONE);
                }
                // A font that is not installed never shows the check mark, even if it is the
                // selected one.
                holder.selectedView.setVisibility(View.GONE);
            }

            // Set again on every bind so a recycled row's button refers to its current position.
            holder.downloadView.setOnClickListener(new DownloadClickListener(this, position));

            return convertView;
        }

        public void setSelectedFont(int selectedFont) {
            // Does not redraw; callers call notifyDataSetChanged, or set it before setAdapter.
            this.selectedFont = selectedFont;
        }

        class ViewHolder {
            TextView nameView;
            ImageView styleView;
            TextView downloadView;
            TextView progressView;
            ImageView selectedView;
        }
    }
}
