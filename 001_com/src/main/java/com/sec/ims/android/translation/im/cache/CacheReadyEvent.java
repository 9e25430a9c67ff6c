package com.sec.ims.android.translation.im.cache;

/**
 * The ImCache posts this event when the cache is "ready".
 * This means that initial loading of data is done.
 */
public class CacheReadyEvent
{

}
