package cn.velvinor.ui;

/**
 * Flags for LoadingDialog.create.
 */
public class DialogFlags {
    /** Back and outside touches do not close the dialog. */
    public static final int FORBID_CANCEL_FLAG = 1;
}
