package com.elsatro.gess.product.sms;

/**
 * Declares an empty class with no members.
 */
public class SmsCacheMap {
}
