/*
 * One call that hands a module's routes to a RouteTable for insertion.
 */
package com.cydetec.router2.table;

/**
 * A module's routes in the table form, loaded by name as
 * {@code com.cydetec.router2.<Module>RouteTableHelper}.
 */
public interface RouteTableHelper {

    void fillMapping(RouteTable table);
}
