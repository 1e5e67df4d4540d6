package cn.velvinor.ui.shelf;

/**
 * Touches on the list shelf's upload help stay there.
 */
class EmptyViewTouchListener extends GridHelpTouchListener {
    EmptyViewTouchListener(ListViewShelf shelf) {
        super(shelf);
    }
}
