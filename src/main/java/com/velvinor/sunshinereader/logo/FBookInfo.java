package com.velvinor.sunshinereader.logo;

/** The book open in the reader, as the catalogue screen reads it from the shelf (a BookInfo). */
public class FBookInfo extends BookInfo {
    private static final long serialVersionUID = 1L;
}
