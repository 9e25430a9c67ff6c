/*
 * Resolves a host name to all of its IP addresses as InetAddress objects.
 */
package com.sec.ims.common.internal.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public interface IDnsClient {
    InetAddress[] getAllAddressesByName(String host) throws UnknownHostException, SecurityException;
}
