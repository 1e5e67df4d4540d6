package cn.velvinor.common.fileselector;

/**
 * What the host of a file selector answers for it (MainTab passes these on to the fragment
 * tagged "file_selector").
 */
public interface FileSelectorCallback {

    boolean isDeleteMode();

    String getFileName();

    String getFilePath();

    void closeSelector();
}
