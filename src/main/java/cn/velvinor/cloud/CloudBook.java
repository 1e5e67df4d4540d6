package cn.velvinor.cloud;

/**
 * A book the user keeps in the cloud (upload reply tag 146, "data" entries).
 */
public class CloudBook {
    public String uuid;
    public String origin;
    public String title;
    public String url;
    public String resourceId;
    public String pic;
    public int isDelete;
    public int sortId;
    public String sortName;
    public long createDate;
    public long size;
}
