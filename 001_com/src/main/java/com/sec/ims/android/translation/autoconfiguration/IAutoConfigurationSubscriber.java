/*
 * Change source for auto-configuration: the provider sets a listener, calls start, and later calls
 * stop. onChange carries no detail of what changed.
 */
package com.sec.ims.android.translation.autoconfiguration;

public interface IAutoConfigurationSubscriber {
    interface IAutoConfChangeListener {
        void onChange();
    };

    void setListener(IAutoConfChangeListener listener);
    void start();
    void stop();
}
