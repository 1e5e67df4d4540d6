/*
 * Carries book and sender details that the email and WeChat share paths turn into JSON with a
 * plain new Gson(). That Gson ignores @Expose and by default drops null fields, so each JSON holds
 * only what its sender set. For the email attachment that is bookName, bookId and sendUserId. For
 * WeChat it is the wx fields, wxBookUrl and sendUserId.
 */
package com.belderix.sendbook.model;

import com.google.gson.annotations.Expose;

public class ExtendInfo {

    /**
     * Filled by EmailSender when it writes the .iyde attachment.
     */
    @Expose public String bookName;
    @Expose public String bookId;

    /**
     * Both senders set this from the stored user id preference.
     */
    @Expose public String sendUserId;

    /**
     * Filled by WeiXinSender.getExtendJsonInfo; wxBookUrl there carries the book's file path.
     */
    @Expose public String wxBookID;
    @Expose public String wxBookName;
    @Expose public String wxBookFormat;
    @Expose public String wxBookOrigin;
    @Expose public String wxBookUrl;

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public ExtendInfo() {
    }

    /**
     * Sets four wx fields and leaves wxBookUrl and the email-side fields null.
     */
    public ExtendInfo(String wxBookID, String wxBookName, String wxBookFormat, String wxBookOrigin) {
        this.wxBookID = wxBookID;
        this.wxBookName = wxBookName;
        this.wxBookFormat = wxBookFormat;
        this.wxBookOrigin = wxBookOrigin;
    }

    public String getWxBookUrl() {
        return wxBookUrl;
    }

    public void setWxBookUrl(String wxBookUrl) {
        this.wxBookUrl = wxBookUrl;
    }

    public String getWxBookID() {
        return wxBookID;
    }

    public void setWxBookID(String wxBookID) {
        this.wxBookID = wxBookID;
    }

    public String getWxBookName() {
        return wxBookName;
    }

    public void setWxBookName(String wxBookName) {
        this.wxBookName = wxBookName;
    }

    public String getWxBookFormat() {
        return wxBookFormat;
    }

    public void setWxBookFormat(String wxBookFormat) {
        this.wxBookFormat = wxBookFormat;
    }

    public String getWxBookOrigin() {
        return wxBookOrigin;
    }

    public void setWxBookOrigin(String wxBookOrigin) {
        this.wxBookOrigin = wxBookOrigin;
    }

    @Override
    public String toString() {
        // Lists all eight fields, wx ones first.
        return "ExtendInfo{" +
                "wxBookID='" + wxBookID + '\'' +
                ", wxBookName='" + wxBookName + '\'' +
                ", wxBookFormat='" + wxBookFormat + '\'' +
                ", wxBookOrigin='" + wxBookOrigin + '\'' +
                ", wxBookUrl='" + wxBookUrl + '\'' +
                ", sendUserId='" + sendUserId + '\'' +
                ", bookName='" + bookName + '\'' +
                ", bookId='" + bookId + '\'' +
                '}';
    }
}
