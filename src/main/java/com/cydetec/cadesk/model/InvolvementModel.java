/*
 * List model whose only behaviour is to report layout resource 0.
 */
package com.cydetec.cadesk.model;

import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class InvolvementModel extends OrdinaryAdapter.AbstractModelWrapper {
    @Override
    public int getLayoutRes() {
        return 0;
    }
}
