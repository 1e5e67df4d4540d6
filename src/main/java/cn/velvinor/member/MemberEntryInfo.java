package cn.velvinor.member;

/**
 * The member offer shown on a pay screen (from the pay data's "memberEntryInfo"): whether it
 * shows, its title, style and two sub-titles; fullDownloadShown when the whole-book offer shows
 * beside it.
 */
public class MemberEntryInfo {
    public boolean show;
    public String title;
    public String type;
    public String subTitle1;
    public String subTitle2;
    public boolean fullDownloadShown;
}
