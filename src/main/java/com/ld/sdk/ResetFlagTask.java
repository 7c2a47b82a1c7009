/*
 * Runnable that clears the launching flag of the given ThirdPartyLogin when run.
 */
package com.ld.sdk;

class ResetFlagTask implements Runnable {
    final ThirdPartyLogin owner;

    ResetFlagTask(ThirdPartyLogin owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.launching = false;
    }
}
