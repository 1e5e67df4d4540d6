package com.belderix.iydcore.dao.bookshelf;

import java.io.Serializable;
import java.util.Date;

/**
 * A book on the shelf of the com.belderix generation.
 */
public class Book implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String bookId;
    private String bookName;
    private String customName;
    private String author;
    private String detail;
    private String coverUri;
    private String customCoverUri;
    private String firstLetter;
    private float bookStars;
    private float myStars;
    private Date addedDate;
    private Date lastReadDate;
    private boolean downloaded;
    private int extIntA;
    private String cmBookId;
    private byte addedFrom;
    /** 0: the book is on the shelf. */
    private byte shelfFlag;
    /** The book file on this device (null: not downloaded or a store book). */
    private String filePath;
    /** Where the book came from, as the sender names it (e.g. the book-city channel). */
    private String extStrA;

    public Book() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public String getCustomCoverUri() {
        return customCoverUri;
    }

    public void setCustomCoverUri(String customCoverUri) {
        this.customCoverUri = customCoverUri;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public float getBookStars() {
        return bookStars;
    }

    public void setBookStars(float bookStars) {
        this.bookStars = bookStars;
    }

    public float getMyStars() {
        return myStars;
    }

    public void setMyStars(float myStars) {
        this.myStars = myStars;
    }

    public Date getAddedDate() {
        return addedDate;
    }

    public void setAddedDate(Date addedDate) {
        this.addedDate = addedDate;
    }

    public Date getLastReadDate() {
        return lastReadDate;
    }

    public void setLastReadDate(Date lastReadDate) {
        this.lastReadDate = lastReadDate;
    }

    public boolean getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public int getExtIntA() {
        return extIntA;
    }

    public void setExtIntA(int extIntA) {
        this.extIntA = extIntA;
    }

    public String getCmBookId() {
        return cmBookId;
    }

    public void setCmBookId(String cmBookId) {
        this.cmBookId = cmBookId;
    }

    public byte getAddedFrom() {
        return addedFrom;
    }

    public void setAddedFrom(byte addedFrom) {
        this.addedFrom = addedFrom;
    }

    public byte getShelfFlag() {
        return shelfFlag;
    }

    public void setShelfFlag(byte shelfFlag) {
        this.shelfFlag = shelfFlag;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getExtStrA() {
        return extStrA;
    }

    public void setExtStrA(String extStrA) {
        this.extStrA = extStrA;
    }
}
