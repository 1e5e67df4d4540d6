package cn.velvinor.provider.knowledge.model;

/** One knowledge entry of the server's knowledge lists (attention, latest publish, hot rank). */
public class KnowledgeItem {
    public String id;
    public String content;
    public String userId;
    public String imgUrl;
    public String epubUrl;
    public String sourceUrl;
    public int publish;
    public int open;
    public String userLogo;
    public String nickName;
    public String createDate;
    public String title;
    public String richText;
    public String packageSize;
    /** The names of the item's sorts, joined without a separator. */
    public String sortNames = "";
}
