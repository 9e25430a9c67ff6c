/*
 * Empty interface used as the key under which VolteSuperVisor exposes VolteSettingsModule.
 */
package com.sec.ims.common.internal.modules.volte;

public interface IVolteSettingsModule {
}
