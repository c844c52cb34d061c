/*
 * One method that writes values into the given page object's fields.
 */
package com.cydetec.router2;

/**
 * Generated per page as {@code <Page>$$Router$$ParamInjector}: fills the page's fields from its
 * extras.
 */
public interface ParamInjector {

    void inject(Object target);
}
