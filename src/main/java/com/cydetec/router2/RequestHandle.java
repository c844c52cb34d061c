/*
 * Each method either resolves the request or passes it to the handle given to setNext, so handles
 * form a chain that EMPTY closes.
 */
package com.cydetec.router2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A link of the handle chain. EMPTY ends every chain: it finds nothing.
 */
public interface RequestHandle {

    /**
     * One shared instance ends every chain.
     */
    RequestHandle EMPTY = new EmptyRequestHandle();

    void setNext(RequestHandle next);

    Intent getIntent(Context context);

    Object getFragment(Context context);

    boolean navigate(Context context);

    boolean navigate(Fragment fragment);

    boolean navigate(android.app.Fragment fragment);

    Object call();

    Bundle ipc(Context context);
}
