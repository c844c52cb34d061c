package com.cydetec.cadesk.framework.task;

import com.cydetec.ui.handler.MainThreadHandler;

/**
 * Runs tasks on the main thread under a tag (post, postDelayed), so that a screen cancels its own
 * with cancelAllRunnables(tag): the ui library's MainThreadHandler under the framework's name.
 */
public class MainThreadExecutor extends MainThreadHandler {
}
