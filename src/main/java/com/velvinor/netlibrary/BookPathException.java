package com.velvinor.netlibrary;

/** The folder stored for a network shelf file is gone (e.g. its storage was removed). */
public class BookPathException extends Exception {
    private static final long serialVersionUID = 1L;

    public BookPathException(String message) {
        super(message);
    }
}
