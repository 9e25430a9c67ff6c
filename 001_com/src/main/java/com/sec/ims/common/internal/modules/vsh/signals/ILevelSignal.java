package com.sec.ims.common.internal.modules.vsh.signals;

/**
 * This intreface is a marker designing signals being aware concerning
 * the current level of the module..
 *
 */
public interface ILevelSignal {

}
