// Stand-in for the network library's Result: the {errno, error, data} envelope every backend
// answer comes in, read by the callers through its public fields.
package com.cydetec.lib.network.model;

public class Result<T> {

    /**
     * 0 when the backend did what was asked; anything else is a business error.
     */
    public int errno;

    /**
     * The backend's message, shown to the person on a business error.
     */
    public String error;

    public T data;
}
