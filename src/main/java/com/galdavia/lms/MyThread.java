/*
 * Thread subclass whose run adds nothing beyond Thread's own run.
 */
package com.galdavia.lms;

public class MyThread extends Thread implements Runnable {

    @Override
    public void run() {
        super.run();

    }
}
