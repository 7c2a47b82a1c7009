/*
 * Integer list pre-filled with 3, 1 and 7, in that order.
 */
package com.ld.sdk;

import java.util.ArrayList;

final class DefaultChargeList extends ArrayList<Integer> {
    DefaultChargeList() {
        add(3);
        add(1);
        add(7);
    }
}
