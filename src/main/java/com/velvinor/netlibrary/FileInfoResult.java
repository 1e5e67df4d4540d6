package com.velvinor.netlibrary;

/**
 * The reply to a file's info request (-6): status 1 = content holds the file's description,
 * otherwise message says why there is none.
 */
final class FileInfoResult {
    int status;
    String content;
    String message;
}
