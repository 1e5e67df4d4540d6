/*
 * Data holder for one book in a sorted list; downCount, wordCount and isFinish are strings,
 * resourceType is an int, and superscript labels live in superscriptDataList.
 */
package com.belderix.iydcore.sort;

import java.util.ArrayList;
import java.util.List;

public class SortBookData {
    public String bookId;
    public int resourceType;
    public String bookName;
    public String bookSummary;
    public String author;
    public String downCount;
    public String wordCount;
    public String cover;
    public String isFinish;
    /**
     * Starts as an empty list, so callers can append without a null check unless the field is
     * reassigned.
     */
    public List<SuperscriptData> superscriptDataList = new ArrayList<SuperscriptData>();

    @Override
    public String toString() {
        return "SortBookData{" +
                "bookId='" + bookId + '\'' +
                ", resourceType=" + resourceType +
                ", bookName='" + bookName + '\'' +
                ", bookSummary='" + bookSummary + '\'' +
                ", author='" + author + '\'' +

                ", downCount='" + downCount + '\'' +
                ", wordCount='" + wordCount + '\'' +
                ", cover='" + cover + '\'' +
                ", isFinish='" + isFinish + '\'' +
                ", superscriptDataList=" + superscriptDataList +
                '}';
    }
}
