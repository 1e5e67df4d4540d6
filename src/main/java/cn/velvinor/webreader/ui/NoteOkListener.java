package cn.velvinor.webreader.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.velvinor.provider.data.WebBookmarkStore;

/**
 * OK of the note editor: the text is written to the note.
 */
class NoteOkListener implements View.OnClickListener {
    private final WebReaderActivity activity;
    private final EditText edit;
    private final Dialog dialog;
    private final String noteId;

    NoteOkListener(WebReaderActivity activity, EditText edit, Dialog dialog, String noteId) {
        this.activity = activity;
        this.edit = edit;
        this.dialog = dialog;
        this.noteId = noteId;
    }

    @Override
    public void onClick(View v) {
        WebBookmarkStore.forWorkDir(activity.workDir).setNoteText(noteId, edit.getText().toString());
        dialog.dismiss();
        Toast.makeText(activity, "笔记已保存", Toast.LENGTH_SHORT).show();
    }
}
