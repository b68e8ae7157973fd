/*
 * Runnable that holds the main activity; its run does nothing.
 */
package com.fenvolia.autoappshub.activity;

class WelcomeAction implements Runnable {
    final ActivityMain activity;

    WelcomeAction(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
