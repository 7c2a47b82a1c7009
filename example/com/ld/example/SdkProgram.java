package com.ld.example;

import android.app.Activity;

/** The sdk program of the start (comes with the SDK issues). */
class SdkProgram implements Launcher.Program {
    @Override
    public Activity start(Launcher launcher) {
        throw new UnsupportedOperationException("the sdk start comes with the SDK issues");
    }

    @Override
    public boolean command(Launcher launcher, String[] words) {
        return false;
    }

    @Override
    public String help() {
        return "";
    }

    @Override
    public void stop() {
    }
}
