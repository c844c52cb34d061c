/*
 * Clamps a value into the range from low to high; for example constrain(12, 0, 10) gives 10.
 */
package com.cydetec.cadesk.framework.tab;

class MathUtils {

    static float constrain(final float amount, final float low, final float high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    static int constrain(final int amount, final int low, final int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }
}
