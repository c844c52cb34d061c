/*
 * Acts as a null object at the end of a handle chain: it answers every request with null or false,
 * so a caller can tell that nothing matched without checking for a missing handle.
 */
package com.cydetec.router2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The end of a handle chain: no route was found.
 */
public class EmptyRequestHandle implements RequestHandle {

    /**
     * Nothing follows the end of the chain, so a next handle is ignored.
     */
    @Override
    public void setNext(RequestHandle next) {
    }

    @Override
    public Intent getIntent(Context context) {
        return null;
    }

    @Override
    public Object getFragment(Context context) {
        return null;
    }

    /**
     * false tells the caller that no screen was opened.
     */
    @Override
    public boolean navigate(Context context) {
        return false;
    }

    @Override
    public boolean navigate(Fragment fragment) {
        return false;
    }

    @Override
    public boolean navigate(android.app.Fragment fragment) {
        return false;
    }

    /**
     * Like the other answers, call yields null, with no result from any route.
     */
    @Override
    public Object call() {
        return null;
    }

    @Override
    public Bundle ipc(Context context) {
        return null;
    }
}
