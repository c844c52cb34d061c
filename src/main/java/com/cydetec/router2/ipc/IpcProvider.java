/*
 * Takes a context and the request's arguments and returns the answering Bundle.
 */
package com.cydetec.router2.ipc;

import android.content.Context;
import android.os.Bundle;

/**
 * Answers an ipc request of its route.
 */
public interface IpcProvider {

    Bundle call(Context context, Bundle args);
}
