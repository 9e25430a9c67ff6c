/*
 * Contract for a queue that runs presence interworking tasks one after another at an adjustable
 * delay, with tasks added at either end and processing started, stopped and inspected by its
 * owner.
 */
package com.sec.ims.common.internal.modules.caps.discovery.presenceinterworking;

import java.util.concurrent.TimeUnit;

/**
             * RepeatingTaskQueue
             */

public interface IRepeatingTaskQueue {

        public void add(PresenceInterworkingTask task) throws NullPointerException;

        public void addAtFront(PresenceInterworkingTask task) throws NullPointerException;

        public void startProcessing();

        public void stopProcessing();

        public int getQueueSize();

        public boolean isProcessing();

        public boolean isExecutingTask();

        public void onChangeDelayTime(int delay, TimeUnit unit);
}
