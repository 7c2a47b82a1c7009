/*
 * Integer list preloaded with 7, 3 and 1, in that order.
 */
package com.ld.sdk;

import java.util.ArrayList;

final class QrFirstChargeList extends ArrayList<Integer> {
    QrFirstChargeList(){
        super();
        this.add(7);
        this.add(3);
        this.add(1);
    }
}
