package cn.velvinor.contactview;

/** Hides BladeView's enlarged-letter popup. */
class HidePopupTask implements Runnable {
    private final BladeView view;

    HidePopupTask(BladeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.popupWindow != null && view.popupWindow.isShowing()) {
            view.popupWindow.dismiss();
        }
    }
}
