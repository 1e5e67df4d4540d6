package com.belderix.iydcore.dao.sync;

/**
 * A shelf change (book added or removed) waiting to be synced to the cloud.
 */
public class SyncBook {

    private Long id;
    private String bookId;
    private int action;
    private long updateTime;

    public SyncBook() {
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

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
