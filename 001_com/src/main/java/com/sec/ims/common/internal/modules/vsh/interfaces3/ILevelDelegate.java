package com.sec.ims.common.internal.modules.vsh.interfaces3;

/**
 * An interface for Service Level Delegate objects.
 * 
 */
public interface ILevelDelegate extends IServiceDelegate
{
}
