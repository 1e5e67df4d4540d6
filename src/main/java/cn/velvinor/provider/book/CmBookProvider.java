package cn.velvinor.provider.book;

/**
 * The shelf of members' and China-Mobile ("jidi") books: the cmbooks table, with BookProvider's
 * methods.
 */
public class CmBookProvider extends BookProvider {
    public CmBookProvider() {
        super("cmbooks");
    }
}
