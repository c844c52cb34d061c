/*
 * Declares InterMessageUtils as an empty public class with no members.
 */
package com.cydetec.cadesk.utils;

public class InterMessageUtils {
}
