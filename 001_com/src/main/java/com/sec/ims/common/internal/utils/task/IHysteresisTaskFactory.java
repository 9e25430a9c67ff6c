/*
 * Creates hysteresis tasks. Its parameters match HysteresisTask's assisted constructor arguments.
 */
package com.sec.ims.common.internal.utils.task;

import java.util.concurrent.TimeUnit;

public interface IHysteresisTaskFactory {

    IHysteresisTask createHysteresisTask(Runnable runnable, long interval, TimeUnit timeUnit);
}
