/*
 * Reports the serving cell identifiers and the Wi-Fi BSSID, with a marker event for location
 * changes.
 */
package com.sec.ims.common.external.platform;

/**
 * Interface for cell location info.
 */
public interface ICellLocation {

    public interface ICellLocationEvent extends IPlatform.IPlatformEvent {}

    public int getCid();

    public int getLac();

    public int getTac();

    public String getWifiBssid();

}
