/*
 * Gives the module "sample" its one page route, inserting it into the table handed to fillMapping
 * so that it opens HostPageActivity.
 */
package com.cydetec.router2;

import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.RouteTableHelper;
import com.ke.host.HostPageActivity;

/**
 * The module "sample" of RouterTest, in the RouteTableHelper form: one page route.
 */
public class SampleRouteTableHelper implements RouteTableHelper {

    @Override
    public void fillMapping(RouteTable table) {
        table.insert("lianjiaalliance://sample/page", HostPageActivity.class);
    }
}
