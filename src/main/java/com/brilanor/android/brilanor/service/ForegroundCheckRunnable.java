/*
 * Loops on its own thread and posts one what-code per second to the service's handler. The
 * foreground test runs here, while the handler decides what the change means.
 */
package com.brilanor.android.brilanor.service;

/**
 * 检查线程：每秒把程序是否在前台报给服务的 handler（what 为 ForegroundCheckHandler.FOREGROUND 或 BACKGROUND）
 */
public class ForegroundCheckRunnable implements Runnable {

    private final CheckAppFrontOrBackgroundService service;

    public ForegroundCheckRunnable(CheckAppFrontOrBackgroundService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                service.handler.sendEmptyMessage(service.isAppInForeground()
                        ? ForegroundCheckHandler.FOREGROUND : ForegroundCheckHandler.BACKGROUND);
                // An interrupt during sleep throws and leaves the loop through the catch; the flag
                // check covers an interrupt that arrives between sleeps.
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            // 线程被中断即结束检查
        }
    }
}
