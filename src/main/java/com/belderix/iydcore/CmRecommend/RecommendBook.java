/*
 * Plain holder for a recommended book and the book it was recommended from; RecommendBookCodec
 * reads and writes these five public fields under the same JSON names, and toString feeds log
 * lines.
 */
package com.belderix.iydcore.CmRecommend;

public class RecommendBook {

    /*推荐书籍来源书籍Id*/
    public String srcBookId;


    /*推荐书籍Id*/
    public String bookId;

    /*推荐书籍名字*/
    public String bookName;

    /*推荐书籍作者*/
    public String author;

    /*推荐书籍简介*/
    public String bookSummary;

    @Override
    public String toString() {
        return "RecommendBook{" +
                "srcBookId='" + srcBookId + '\'' +
                ", bookId='" + bookId + '\'' +
                ", bookName='" + bookName + '\'' +
                ", author='" + author + '\'' +
                ", bookSummary='" + bookSummary + '\'' +
                '}';
    }
}
