/*
 * A chained request: with, requestCode and addFlags each return an IRouter so calls can follow one
 * another, then one final call resolves the route as an Intent, a started page, a Fragment, a
 * method result or an ipc Bundle.
 */
package com.cydetec.router2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 路由实例：先设置参数，再跳转页面、取得Fragment或调用方法。
 */
public interface IRouter {

    /**
     * 追加跳转数据；bundle 为 null 时不变。
     */
    IRouter with(Bundle bundle);

    IRouter with(String key, Object value);

    IRouter requestCode(int requestCode);

    IRouter addFlags(int flags);

    Intent getIntent(Context context);

    boolean navigate(Context context);

    boolean navigate(Fragment fragment);

    boolean navigate(android.app.Fragment fragment);

    Object getFragment(Context context);

    Object call();

    Bundle ipc(Context context);
}
