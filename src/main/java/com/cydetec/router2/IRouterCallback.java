/*
 * Hands a method route's later answer back as one JSON string.
 */
package com.cydetec.router2;

/**
 * Passed by the caller of a method route that answers later.
 */
public interface IRouterCallback {

    void callback(String json);
}
