/*
 * Collects the app's crash reporting and logging helpers in one static utility. Each report method
 * wraps a message in its own nested Exception subclass and posts it to Bugly with
 * CrashReport.postCatchedException, so reports are grouped by exception type rather than by
 * message text. reportNetUrl turns a failed URL into one of these types. The i methods always copy
 * info lines into BuglyLog, but pass them to Logcat only when the log level, which applyLogLevel
 * switches at runtime, is at least 1. The rest is static state (boolean flags, a debug mode, a
 * channel, a start time and many string parameters) that plain accessors read and write as given.
 */
package com.belderix.iydtools.utils;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;

public class IydLog {

    /**
     * Each nested class exists only to give Bugly a distinct exception type to group reports
     * under. The no-argument classes carry a fixed message, so every report of one type reads the
     * same and only the type, stack trace and count differ.
     */
    static class TagNetUserFailException extends Exception{
        TagNetUserFailException(){
            super("用户注册失败");
        }
    }
    static class TagNetUserSuccessException extends Exception{
        TagNetUserSuccessException(){
            super("用户注册成功");
        }
    }

    static class TagNetUserStartException extends Exception{
        TagNetUserStartException(){
            super("用户开始注册");
        }
    }

    /**
     * The classes from here down to TagNetsrjoycn1Exception share one fixed timeout message and
     * differ only in type. reportNetUrl picks the type from the URL that failed, so each endpoint
     * is counted as its own issue.
     */
    static class TagNetWeiBoException extends Exception{
        TagNetWeiBoException(){
            super("联网超时");
        }
    }

    static class TagNetVQQException extends Exception{
        TagNetVQQException(){
            super("联网超时");
        }
    }

    // 网络 http://inews.qq.com
    static class TagNetInewsQQException extends Exception {
        TagNetInewsQQException() {
            super("联网超时");
        }
    }

    static class TagNetFarm5Exception extends Exception {
        TagNetFarm5Exception() {
            super("联网超时");
        }
    }

    static class TagNetFarm4Exception extends Exception {
        TagNetFarm4Exception() {
            super("联网超时");
        }
    }

    static class TagNetFarm3Exception extends Exception {
        TagNetFarm3Exception() {
            super("联网超时");
        }
    }

    static class TagNetttsrjoycn2Exception extends Exception {
        TagNetttsrjoycn2Exception() {
            super("联网超时");
        }
    }

    static class TagNetttsrjoycn1Exception extends Exception {
        TagNetttsrjoycn1Exception() {
            super("联网超时");
        }
    }

    static class TagNetextraiydcnException extends Exception {
        TagNetextraiydcnException() {
            super("联网超时");
        }
    }

    // 网络 http://jiayuan.com
    static class TagNetjiayuanException extends Exception {
        TagNetjiayuanException() {
            super("联网超时");
        }
    }

    // 网络 http://qq.com
    static class TagNetQQException extends Exception {
        TagNetQQException() {
            super("联网超时");
        }
    }

    // 网络 http://baidu.com
    static class TagNetBaiDuException extends Exception {
        TagNetBaiDuException() {
            super("联网超时");
        }
    }

    static class TagNetsrjoycn2Exception extends Exception {
        TagNetsrjoycn2Exception() {
            super("联网超时");
        }
    }

    static class TagNetsrjoycn1Exception extends Exception {
        TagNetsrjoycn1Exception() {
            super("联网超时");
        }
    }

    // 网络
    static class TagNetTestException extends Exception {
        /**
         * Unlike the fixed-message network types, this one takes the caller's text. reportNetTest
         * is the only method here that creates it.
         */
        TagNetTestException(String msg) {
            super(msg);
        }
    }


    /**
     * These message-carrying types are created only by the matching report methods, and those
     * methods skip null or empty messages.
     */
    static class TagBook4Exception extends Exception {
        TagBook4Exception(String msg) {
            super(msg);
        }
    }

    // 阅读
    static class TagYueDu4Exception extends Exception {
        TagYueDu4Exception(String msg) {
            super(msg);
        }
    }

    // 合并
    static class TagHeBing4Exception extends Exception {
        TagHeBing4Exception(String msg) {
            super(msg);
        }
    }

    // 订单
    static class TagDingDan4Exception extends Exception {
        TagDingDan4Exception(String msg) {
            super(msg);
        }
    }

    // 网络
    static class TagNet4Exception extends Exception {
        TagNet4Exception(String msg) {
            super(msg);
        }
    }

    // 删章
    static class TagChapterDelException extends Exception {
        TagChapterDelException(String msg) {
            super(msg);
        }
    }
    //用户补注册成功exception
    static class UserSupplementException extends Exception{
        UserSupplementException(){
            super("用户补注册成功");
        }
    }

    /**
     * The default tag for the one-argument d, e and i overloads, and the tag applyLogLevel uses
     * for its confirmation line.
     */
    private static final String TAG = IydLog.class.getSimpleName();

    /**
     * Created lazily by getInstance. The instance holds nothing but level.
     */
    private static IydLog instance;

    /**
     * Starts at 0. applyLogLevel can set it to 0, 1 or 2. Only i(String, String) reads it: at 0
     * lines go to BuglyLog alone, and at 1 or 2 they also reach Logcat.
     */
    private int level = 0;

    /**
     * The debug flags start false and hold whatever their setters were last given. Nothing in this
     * class changes them except those setters.
     */
    private static boolean flagA = false;

    private static boolean flagB = false;

    private static boolean flagV = false;

    private static boolean flagW = false;

    private static boolean flagX = false;

    private static boolean flagY = false;

    /**
     * Public, so callers can also write it directly and bypass setFlagC. Both routes change the
     * same static field.
     */
    public static boolean flagC = false;

    private static boolean flagZ = false;

    /**
     * False until setDebugMode is called. isDebug returns it unchanged.
     */
    private static boolean debugMode;
    private static String channel;

    /**
     * Public and never assigned within this class, so it holds 0 until a caller sets it.
     */
    static public long startTime;

    /**
     * Like every String parameter below, this one starts as null. Its setter stores the reference
     * as given and its getter returns it unchanged, with no copy and no check.
     */
    private static String paramE;
    private static String paramF;
    private static String paramG;
    private static String paramH;
    private static String paramI;
    private static String paramJ;
    private static String paramK;
    private static String paramL;
    private static String paramM2;
    private static String paramN;
    private static String paramO;
    private static String paramP;
    private static String paramQ;
    private static String paramR;
    private static String paramS;
    private static String paramT;
    private static String paramU;

    private static String paramV;

    private static String paramW;

    private static String paramY;

    private static String paramD;

    private static String paramX;

    private static String paramZ;

    private static String paramUA;

    private static String paramUB;

    private static String paramUC;

    private static String paramUD;

    private static String paramUE;

    private static String paramUF;

    private static String paramUG;

    private static String paramUH;
    private static String paramUI;
    private static boolean flagJ;
    private static String paramUK;
    private static String paramUL;

    private static String paramUM;

    private static String paramUN;
    private static String paramUO;
    private static String paramUP;

    private static String paramUQ;

    private static String paramUR;

    private static String paramUS;

    private static String paramUT;

    private static String paramUU;

    private static String paramUV;

    private static String paramUW;

    private static String paramUX;

    private static String paramUY;

    private static String paramUZ;

    private static String paramPa;

    private static String paramPb;

    private static String paramPc;

    private static String paramPd;

    private static String paramPe;

    private static String paramPf;

    private static String paramPg;

    private static String paramPi;

    private static String paramPh;


    private static String paramPj;

    private static String paramPk;

    private static String paramPl;

    private static String paramPm;

    private static String paramPn;
    private static String paramPo;
    private static String paramPp;
    private static String paramPq;


    /**
     * The first call creates the instance and every later call returns that same object. level()
     * goes through here, so the first level read also creates it.
     */
    public static IydLog getInstance() {
        if (instance == null) {
            instance = new IydLog();
        }
        return instance;
    }

    /**
     * Compares the main Looper's thread with the calling thread. A call made on the main thread is
     * posted as a TagBook4Exception with a fixed message, so main-thread hits show up among that
     * type's reports. Calls made off the main thread do nothing.
     */
    public static void reportMainThread(){
        if (Looper.getMainLooper().getThread() == Thread.currentThread()){
            reportBook4Exception("主线程");
        }
    }

    /**
     * Builds a new list on every call, holding the same six names in a fixed order. A caller can
     * change the list it gets without affecting anyone else.
     */
    public static ArrayList<String> getAdChannels() {
        ArrayList<String> channels = new ArrayList<String>();
        channels.add("zhike");
        channels.add("adview");
        channels.add("shenmi");
        channels.add("luomi");
        channels.add("zheshu");
        channels.add("guangdiantong");
        return channels;
    }

    public static int level() {
        return getInstance().level;
    }

    /**
     * A null or empty keyword returns false and leaves level as it is. Otherwise the keyword is
     * lowercased and matched exactly against three fixed keywords, which set level to 0, 1 or 2 in
     * that order. Any other text also returns false with no change. Example: passing "4938401"
     * sets level to 1, logs "4938401-1" and returns true, after which i() also writes to Logcat.
     */
    public static boolean applyLogLevel(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        String argument = keyword.toLowerCase();
        switch (argument) {
            case "4938400":
                getInstance().level = 0;
                break;
            case "4938401":
                getInstance().level = 1;
                break;
            case "4938402":
                getInstance().level = 2;
                break;
            default:
                return false;
        }
        // Written with Log.i directly instead of i(), so the confirmation reaches Logcat whatever
        // level was just chosen.
        Log.i(TAG, keyword + "-" + getInstance().level);
        return true;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean getFlagW() {
        return flagW;
    }

    public static void setFlagW(boolean debugFlagW) {
        flagW = debugFlagW;
    }

    public static boolean getFlagX() {
        return flagX;
    }

    public static void setFlagX(boolean debugFlagX) {
        flagX = debugFlagX;
    }

    public static void setFlagY(boolean flagY) {
        IydLog.flagY = flagY;
    }

    public static void setFlagA(boolean flagA) {
        IydLog.flagA = flagA;
    }

    public static boolean isDebug() {
        return debugMode;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String channel) {
        IydLog.channel = channel;
    }


    /**
     * A null or empty message is ignored. Otherwise a new exception is built here, so the stack
     * trace Bugly records points at this call site rather than at the original problem.
     */
    public static void reportGenericException(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            CrashReport.postCatchedException(new Exception(msg));
        }
    }

    /**
     * Same null/empty guard as reportGenericException. Only the exception type differs, which
     * sorts these reports into their own group.
     */
    public static void reportChapterDelException(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            CrashReport.postCatchedException(new TagChapterDelException(msg));
        }
    }

    public static void reportNet4Exception(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            CrashReport.postCatchedException(new TagNet4Exception(msg));
        }
    }

    public static void reportDingDan4Exception(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            CrashReport.postCatchedException(new TagDingDan4Exception(msg));
        }
    }

    public static void reportHeBing4Exception(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            CrashReport.postCatchedException(new TagHeBing4Exception(msg));
        }
    }

    public static void reportYueDu4Exception(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            CrashReport.postCatchedException(new TagYueDu4Exception(msg));
        }
    }

    /**
     * Also used by reportMainThread, so its reports mix caller messages with the main-thread
     * marker.
     */
    public static void reportBook4Exception(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            CrashReport.postCatchedException(new TagBook4Exception(msg));
        }
    }

    // 用户开始注册
    public static void reportUserStart() {
        // This and the next three registration reports have no guard and post every time they are
        // called, each with its type's fixed message.
        CrashReport.postCatchedException(new TagNetUserStartException());
    }

    // 用户注册成功
    public static void reportUserSuccess() {
        CrashReport.postCatchedException(new TagNetUserSuccessException());
    }

    // 用户补注册成功
    public static void reportUserSupplementSuccess(){
        CrashReport.postCatchedException(new UserSupplementException());
    }

    // 用户注册失败
    public static void reportUserFail() {
        CrashReport.postCatchedException(new TagNetUserFailException());
    }

    // 联网超时
    public static void reportNetUrl(String url) {
        // url must not be null, because equals is called on it. Branches are tested in order and
        // the first match wins. The equals branches need the exact string. The startsWith branches
        // accept any install_id value after the prefix, so a ping carrying its id gets a different
        // type from the bare ping of the same host. A URL that matches no branch posts nothing.
        if (url.equals("https://s.bookserver.example/ping")) {
            CrashReport.postCatchedException(new TagNetsrjoycn1Exception()); // 联网超时

        } else if (url.startsWith("http://s.bookserver.example/ping?install_id=")) {
            CrashReport.postCatchedException(new TagNetsrjoycn2Exception()); // 联网超时

        } else if (url.equals("http://baidu.com")) {
            CrashReport.postCatchedException(new TagNetBaiDuException()); // 联网超时

        } else if (url.equals("http://qq.com")) {
            CrashReport.postCatchedException(new TagNetQQException()); // 联网超时

        } else if (url.equals("http://jiayuan.com")) {
            CrashReport.postCatchedException(new TagNetjiayuanException()); // 联网超时

        } else if (url.equals("http://extra.readhub.example/ping")) {
            CrashReport.postCatchedException(new TagNetextraiydcnException()); // 联网超时

        } else if (url.equals("http://tts.bookserver.example/ping")) {
            CrashReport.postCatchedException(new TagNetttsrjoycn1Exception()); // 联网超时

        } else if (url.startsWith("http://tts.bookserver.example/ping?install_id=")) {
            // Checked after the exact tts ping above, so the bare ping URL without a query lands
            // on TagNetttsrjoycn1Exception and never reaches this branch.
            CrashReport.postCatchedException(new TagNetttsrjoycn2Exception()); // 联网超时

        } else if (url.startsWith("http://farm3.static.photocdn.example/ping?install_id=")) {
            CrashReport.postCatchedException(new TagNetFarm3Exception()); // 联网超时

        } else if (url.startsWith("http://farm4.static.photocdn.example/ping?install_id=")) {
            CrashReport.postCatchedException(new TagNetFarm4Exception()); // 联网超时

        } else if (url.startsWith("http://farm5.static.photocdn.example/ping?install_id=")) {
            CrashReport.postCatchedException(new TagNetFarm5Exception()); // 联网超时

        } else if (url.equals("http://inews.qq.com")) {
            CrashReport.postCatchedException(new TagNetInewsQQException()); // 联网超时

        } else if (url.equals("http://v.qq.com")) {
            CrashReport.postCatchedException(new TagNetVQQException()); // 联网超时

        } else if (url.equals("http://weibo.com")) {
            CrashReport.postCatchedException(new TagNetWeiBoException()); // 联网超时
        }
    }

    public static void reportNetTest(String msg) {
        // Sent through i(), so with tag "GKF" the line always goes to BuglyLog and reaches Logcat
        // only at level 1 or higher. The post below then runs even for an empty msg.
        i("GKF", "oldTagNetTestException:" + msg);
        CrashReport.postCatchedException(new TagNetTestException(msg));
    }

    /**
     * An empty id is ignored. Otherwise the id is logged through i() and set as Bugly's user id,
     * so crash reports sent after this call carry it.
     */
    public static void setCrashUserId(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            i("th", "user=" + msg);
            CrashReport.setUserId(msg);
        }
    }

    public static boolean getFlagB() {
        return flagB;
    }

    public static void setFlagB(boolean debugFlagB) {
        flagB = debugFlagB;
    }

    /**
     * Passes the caller's throwable on unchanged, keeping its own type and stack trace instead of
     * wrapping it in one of the nested types.
     */
    public static void reportThrowable(Throwable t) {
        CrashReport.postCatchedException(t);
    }

    /**
     * Package-private, unlike its setter, so only code in this package can read flagV through it.
     */
    static boolean getFlagV() {
        return flagV;
    }

    public static void setFlagV(boolean debugFlagV) {
        flagV = debugFlagV;
    }

    public static boolean getFlagZ() {
        return flagZ;
    }

    public static void setFlagZ(boolean debugFlagZ) {
        flagZ = debugFlagZ;
    }

    public static boolean getFlagC() {
        return flagC;
    }

    public static void setFlagC(boolean debugFlagC) {
        flagC = debugFlagC;
    }

    /**
     * d and e write straight to Logcat at any level and never copy into BuglyLog. Only i() is
     * gated by the level and mirrored to Bugly.
     */
    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    /**
     * A null or empty tag or msg drops the line completely. Otherwise it always goes to BuglyLog,
     * so it is attached to later crash reports, and reaches Logcat only when level() is at least
     * 1. Example: at the default level 0 a call reaches BuglyLog but shows nothing in Logcat.
     */
    public static void i(String tag, String msg) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
            return;
        }
        BuglyLog.i(tag, msg);
        if (level() < 1) {
            return;
        }
        Log.i(tag, msg);
    }

    /** A tagged information line: see i(String, String). */
    public static void infoTagged(String tag, String msg) {
        i(tag, msg);
    }

    // Logcat truncates long lines, so the text is logged in chunks
    public static void infoLong(String tag, String info) {
        // Writes with Log.i directly, so it ignores level and never copies into BuglyLog. An empty
        // tag or info logs nothing.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(info)) {
            return;
        }
        int limitSize = 3500;
        int infoLen = info.length();
        int from = 0;
        // Each pass logs the slice [from, i) and moves from forward. Example: 8000 characters log
        // [0,3500) and [3500,7000), then i becomes 10500, which stops the loop. Text of 3500
        // characters or fewer never enters the loop.
        for (int i = limitSize; i < infoLen; i += limitSize) {
            Log.i(tag, info.substring(from, i));
            from = i;
        }
        // Logs the remainder. For 8000 characters that is [7000,8000), for three lines in all. For
        // exactly 7000 characters it is [3500,7000), so no empty line is written.
        Log.i(tag, info.substring(from));
    }

    public static String getParamE() {
        return paramE;
    }

    public static void setParamE(String value) {
        paramE = value;
    }

    public static String getParamF() {
        return paramF;
    }

    public static void setParamF(String value) {
        paramF = value;
    }

    public static String getParamG() {
        return paramG;
    }

    public static void setParamG(String value) {
        paramG = value;
    }

    public static String getParamH() {
        return paramH;
    }

    public static void setParamH(String value) {
        paramH = value;
    }

    public static String getParamI() {
        return paramI;
    }

    public static void setParamI(String value) {
        paramI = value;
    }

    public static String getParamJ() {
        return paramJ;
    }

    public static void setParamJ(String value) {
        paramJ = value;
    }

    public static String getParamK() {
        return paramK;
    }

    public static void setParamK(String value) {
        paramK = value;
    }

    public static void setParamL(String value) {
        paramL = value;
    }

    public static String getParamM2() {
        return paramM2;
    }

    public static void setParamM2(String value) {
        paramM2 = value;
    }

    public static void setParamN(String value) {
        paramN = value;
    }

    public static String getParamO() {
        return paramO;
    }

    public static void setParamO(String value) {
        paramO = value;
    }

    public static String getParamP() {
        return paramP;
    }

    public static void setParamP(String value) {
        paramP = value;
    }

    public static String getParamQ() {
        return paramQ;
    }

    public static void setParamQ(String value) {
        paramQ = value;
    }

    public static void setParamR(String value) {
        paramR = value;
    }

    public static String getParamS() {
        return paramS;
    }

    public static void setParamS(String value) {
        paramS = value;
    }

    public static String getParamT() {
        return paramT;
    }

    public static void setParamT(String value) {
        paramT = value;
    }

    public static String getParamU() {
        return paramU;
    }

    public static void setParamU(String value) {
        paramU = value;
    }

    public static String getParamV() {
        return paramV;
    }

    public static void setParamV(String value) {
        paramV = value;
    }

    public static String getParamW() {
        return paramW;
    }

    public static void setParamW(String value) {
        paramW = value;
    }

    public static String getParamY() {
        return paramY;
    }

    public static void setParamY(String value) {
        paramY = value;
    }

    public static void setParamD(String value) {
        paramD = value;
    }

    public static void setParamX(String value) {
        paramX = value;
    }

    public static void setParamZ(String value) {
        paramZ = value;
    }

    public static String getParamUA() {
        return paramUA;
    }

    /**
     * From here on, each setter's parameter shadows the static field, so the IydLog. qualifier is
     * needed. Without it the assignment would write the parameter to itself and leave the field
     * null.
     */
    public static void setParamUA(String paramUA) {
        IydLog.paramUA = paramUA;
    }

    public static String getParamUB() {
        return paramUB;
    }

    public static void setParamUB(String paramUB) {
        IydLog.paramUB = paramUB;
    }

    public static String getParamUC() {
        return paramUC;
    }

    public static void setParamUC(String paramUC) {
        IydLog.paramUC = paramUC;
    }

    public static String getParamUD() {
        return paramUD;
    }

    public static void setParamUD(String paramUD) {
        IydLog.paramUD = paramUD;
    }

    /**
     * A boolean sits among the string parameters but behaves like the other flags: false by
     * default and stored as given.
     */
    public static boolean getFlagJ() {
        return flagJ;
    }

    public static void setFlagJ(boolean debugFlagJ) {
        flagJ = debugFlagJ;
    }

    public static String getParamUE() {
        return paramUE;
    }

    public static void setParamUE(String paramUE) {
        IydLog.paramUE = paramUE;
    }

    public static String getParamUF() {
        return paramUF;
    }

    public static void setParamUF(String paramUF) {
        IydLog.paramUF = paramUF;
    }

    public static String getParamUG() {
        return paramUG;
    }

    public static void setParamUG(String paramUG) {
        IydLog.paramUG = paramUG;
    }

    public static String getParamUH() {
        return paramUH;
    }

    public static void setParamUH(String paramUH) {
        IydLog.paramUH = paramUH;
    }

    public static String getParamUI() {
        return paramUI;
    }

    public static void setParamUI(String paramUI) {
        IydLog.paramUI = paramUI;
    }

    public static String getParamUK() {
        return paramUK;
    }

    public static void setParamUK(String paramUK) {
        IydLog.paramUK = paramUK;
    }


    public static String getParamUL() {
        return paramUL;
    }

    public static void setParamUL(String paramUL) {
        IydLog.paramUL = paramUL;
    }

    public static String getParamUM() {
        return paramUM;
    }

    public static void setParamUM(String paramUM) {
        IydLog.paramUM = paramUM;
    }

    public static String getParamUN() {
        return paramUN;
    }

    public static void setParamUN(String paramUN) {
        IydLog.paramUN = paramUN;
    }

    public static String getParamUO() {
        return paramUO;
    }

    public static void setParamUO(String paramUO) {
        IydLog.paramUO = paramUO;
    }

    public static String getParamUP() {
        return paramUP;
    }

    public static void setParamUP(String paramUP) {
        IydLog.paramUP = paramUP;
    }

    public static String getParamUQ() {
        return paramUQ;
    }

    public static void setParamUQ(String paramUQ) {
        IydLog.paramUQ = paramUQ;
    }

    public static String getParamUR() {
        return paramUR;
    }

    public static void setParamUR(String paramUR) {
        IydLog.paramUR = paramUR;
    }

    public static String getParamUS() {
        return paramUS;
    }

    public static void setParamUS(String paramUS) {
        IydLog.paramUS = paramUS;
    }

    public static String getParamUT() {
        return paramUT;
    }

    public static void setParamUT(String paramUT) {
        IydLog.paramUT = paramUT;
    }

    public static String getParamUU() {
        return paramUU;
    }

    public static void setParamUU(String paramUU) {
        IydLog.paramUU = paramUU;
    }

    public static String getParamUV() {
        return paramUV;
    }

    public static void setParamUV(String paramUV) {
        IydLog.paramUV = paramUV;
    }

    public static String getParamUW() {
        return paramUW;
    }

    public static void setParamUW(String paramUW) {
        IydLog.paramUW = paramUW;
    }

    public static String getParamUX() {
        return paramUX;
    }

    public static void setParamUX(String paramUX) {
        IydLog.paramUX = paramUX;
    }

    public static String getParamUY() {
        return paramUY;
    }

    public static void setParamUY(String paramUY) {
        IydLog.paramUY = paramUY;
    }

    public static String getParamUZ() {
        return paramUZ;
    }

    public static void setParamUZ(String paramUZ) {
        IydLog.paramUZ = paramUZ;
    }

    public static String getParamPa() {
        return paramPa;
    }

    /**
     * The P-series accessors below follow the same pattern: setting null makes the matching getter
     * return null, and nothing is trimmed or checked.
     */
    public static void setParamPa(String paramPa) {
        IydLog.paramPa = paramPa;
    }

    public static void setParamPb(String paramPb) {
        IydLog.paramPb = paramPb;
    }

    public static void setParamPc(String paramPc) {
        IydLog.paramPc = paramPc;
    }

    public static String getParamPd() {
        return paramPd;
    }

    public static void setParamPd(String paramPd) {
        IydLog.paramPd = paramPd;
    }

    public static String getParamPe() {
        return paramPe;
    }
    public static void setParamPe(String paramPe) {
        IydLog.paramPe = paramPe;
    }

    public static String getParamPg() {
        return paramPg;
    }
    public static void setParamPg(String paramPg) {
        IydLog.paramPg = paramPg;
    }

    public static String getParamPi() {
        return paramPi;
    }
    public static void setParamPi(String paramPi) {
        IydLog.paramPi = paramPi;
    }

    public static String getParamPf() {
        return paramPf;
    }
    public static void setParamPf(String paramPf) {
        IydLog.paramPf = paramPf;
    }

    public static String getParamPh() {
        return paramPh;
    }
    public static void setParamPh(String paramPh) {
        IydLog.paramPh = paramPh;
    }

    public static String getParamPj() {
        return paramPj;
    }
    public static void setParamPj(String paramPj) {
        IydLog.paramPj = paramPj;
    }

    public static String getParamPk() {
        return paramPk;
    }
    public static void setParamPk(String paramPk) {
        IydLog.paramPk = paramPk;
    }

    public static String getParamPl() {
        return paramPl;
    }
    public static void setParamPl(String paramPl) {
        IydLog.paramPl = paramPl;
    }

    /**
     * Every value here is static, so it is shared by every caller in the process and lasts until
     * the process ends or the value is set again.
     */
    public static String getParamPm() {
        return paramPm;
    }
    public static void setParamPm(String paramPm) {
        IydLog.paramPm = paramPm;
    }

    public static String getParamPn() {
        return paramPn;
    }
    public static void setParamPn(String paramPn) {
        IydLog.paramPn = paramPn;
    }

    public static void setParamPo(String paramPo) {
        IydLog.paramPo = paramPo;
    }

    public static String getParamPp() {
        return paramPp;
    }
    public static void setParamPp(String paramPp) {
        IydLog.paramPp = paramPp;
    }

    /**
     * The last parameter in the class. Like the rest, it holds only the most recent value passed
     * to its setter.
     */
    public static void setParamPq(String paramPq) {
        IydLog.paramPq = paramPq;
    }
}
