package com.belderix.iydcore.utils;

/**
 * The product that renews a book-bag subscription.
 */
public class BagProductData {
    public String productId;
    public String productPrice;
}
