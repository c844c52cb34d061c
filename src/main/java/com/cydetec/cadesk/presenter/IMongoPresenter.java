/*
 * Adds loading, a click handler that takes a Mongo.Opener, and a call that takes an ImageView and
 * an image URL.
 */
package com.cydetec.cadesk.presenter;

import android.widget.ImageView;

import com.cydetec.cadesk.entity.Mongo;

public interface IMongoPresenter extends ILifeRecyclePresenter {

    void loadApi();

    void onClickIcon(Mongo.Opener opener);

    void loadIconUrl(ImageView imageView, String url);
}
