package com.sec.ims.common.internal.modules.vsh.interfaces3;

/**
 * An interface for Service Delegate objects.
 * 
 */
public interface IServiceDelegate extends ISessionManager
{
}
