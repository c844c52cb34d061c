/*
 * Starts a route request from a Uri and fills it through chained setters that return this. Each
 * setter writes straight into the shared RouteRequest in mRequest, which subclasses read when they
 * route.
 */
package com.cydetec.router2;

import android.net.Uri;
import android.os.Bundle;

/**
 * Keeps the request that the setters fill. The query of the schema goes into the data map, so a
 * method route reads its parameters from it and a page route gets them as extras.
 */
public abstract class AbsRouter implements IRouter {

    protected RouteRequest mRequest;

    public AbsRouter(Uri uri) {
        mRequest = new RouteRequest(uri);
        // getQueryParameterNames works only on hierarchical URIs, so an opaque one adds no data. A
        // repeated key keeps only its first value.
        if (uri != null && uri.isHierarchical()) {
            for (String key : uri.getQueryParameterNames()) {
                mRequest.mDataMap.put(key, uri.getQueryParameter(key));
            }
        }
    }

    @Override
    public IRouter with(Bundle bundle) {
        if (bundle != null) {
            // A null bundle is ignored, so any bundle set earlier is kept.
            mRequest.setBundle(bundle);
        }
        return this;
    }

    @Override
    public IRouter with(String key, Object value) {
        // Values set here replace query values under the same key, since both share one map.
        mRequest.mDataMap.put(key, value);
        return this;
    }

    @Override
    public IRouter requestCode(int requestCode) {
        mRequest.mRequestCode = requestCode;
        return this;
    }

    @Override
    public IRouter addFlags(int flags) {
        // Flags accumulate across calls; they are never cleared here.
        mRequest.mFlags |= flags;
        return this;
    }
}
