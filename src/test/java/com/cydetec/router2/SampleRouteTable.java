/*
 * Gives the module "sample" one method route and no page routes, finding describe by name among
 * the declared methods so its signature is never written out. describe joins its four parameters
 * with "/" so RouterTest can read back the value each one received.
 */
package com.cydetec.router2;

import com.cydetec.router2.annotation.Param;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * The module "sample" of RouterTest, in the RouteTable form: one method route.
 */
public class SampleRouteTable implements RouteTable {

    @Override
    public void getClassMapping(Map<String, Class<?>> map) {
    }

    @Override
    public void getMethodMapping(Map<String, Method> map) {
        for (Method method : SampleRouteTable.class.getDeclaredMethods()) {
            if (method.getName().equals("describe")) {
                map.put("lianjiaalliance://sample/method/describe", method);
            }
        }
    }

    static String describe(@Param("count") int count,
                           @Param({"orderId", "id"}) long id,
                           @Param(value = "size", intDef = 9) int size,
                           @Param(value = "name", strDef = "none") String name) {
        return count + "/" + id + "/" + size + "/" + name;
    }
}
