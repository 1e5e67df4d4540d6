package cn.velvinor.knowledge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velvinor.user.UserManager;

import com.velvinor.reader.BeldeRix.R;

/**
 * The knowledge page of the knowledge tab: starts and cancels the offline download of
 * KnowledgeOfflineDownload and shows its progress broadcasts.
 */
public class KnowledgeFragment extends Fragment {

    static final String ACTION_PROGRESS = "com.velvinor.reader.BeldeRix.offlinedownload";

    private TextView statusView;
    private ProgressBar progressBar;
    private Button downloadButton;
    private final BroadcastReceiver progressReceiver = new ProgressReceiver();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.maintab_knowledge_fragment, container, false);
        statusView = (TextView) view.findViewById(R.id.knowledge_status);
        progressBar = (ProgressBar) view.findViewById(R.id.knowledge_progress);
        downloadButton = (Button) view.findViewById(R.id.knowledge_download);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDownload();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(progressReceiver, new IntentFilter(ACTION_PROGRESS));
        refresh();
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(progressReceiver);
        super.onPause();
    }

    /**
     * While a download runs, asks the service for its progress (answered by a broadcast);
     * otherwise shows the idle state.
     */
    public void refresh() {
        if (getActivity() == null || downloadButton == null) {
            return;
        }
        boolean downloading = UserManager.isKnowledgeDownloading();
        downloadButton.setText(downloading ? R.string.knowledge_cancel : R.string.knowledge_start);
        if (downloading) {
            sendToService("get_download_press");
        } else if (progressBar.getProgress() == 0) {
            statusView.setText(R.string.knowledge_idle);
        }
    }

    private void toggleDownload() {
        if (UserManager.isKnowledgeDownloading()) {
            sendToService("cancel");
        } else {
            progressBar.setProgress(0);
            statusView.setText(getString(R.string.knowledge_progress, 0, 0));
            downloadButton.setText(R.string.knowledge_cancel);
            sendToService(null);
        }
    }

    private void sendToService(String action) {
        Intent intent = new Intent(getActivity(), KnowledgeOfflineDownload.class);
        intent.setAction(action);
        intent.putExtra("isShowTip", true);
        getActivity().startService(intent);
    }

    final void showProgress(Intent intent) {
        if (statusView == null) {
            return;
        }
        String status = intent.getStringExtra("status");
        int total = intent.getIntExtra("total", 0);
        int done = intent.getIntExtra("downloaded", 0);
        progressBar.setProgress(total > 0 ? done * 100 / total : 0);
        boolean running = "downloading".equals(status);
        downloadButton.setText(running ? R.string.knowledge_cancel : R.string.knowledge_start);
        if (running) {
            statusView.setText(getString(R.string.knowledge_progress, done, total));
        } else if ("success".equals(status)) {
            progressBar.setProgress(100);
            statusView.setText(getString(R.string.knowledge_success, done));
        } else if ("cancel".equals(status)) {
            statusView.setText(R.string.knowledge_cancelled);
        } else if ("fail".equals(status)) {
            statusView.setText(R.string.knowledge_fail);
        }
    }

    private class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            showProgress(intent);
        }
    }
}
