package cn.velvinor.user;

/**
 * The content page shown last; MainTab drops the reference when the app exits.
 */
public class ContentView {
    public static ContentView current;
}
