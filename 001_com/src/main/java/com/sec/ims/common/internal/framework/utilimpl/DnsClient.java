/*
 * Resolves a host name to all of its addresses through the standard InetAddress lookup.
 */
package com.sec.ims.common.internal.framework.utilimpl;

import com.sec.ims.common.internal.utils.IDnsClient;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DnsClient implements IDnsClient {

  @Override
  public InetAddress[] getAllAddressesByName(String hostName)
      throws UnknownHostException, SecurityException {
    // Throws UnknownHostException when no address can be found.
    return InetAddress.getAllByName(hostName);
  }
}
