package com.sec.ims.common.external.business.ft.events;

/**
 * Updated auto accept simple file transfer type preference setting
 */
public interface IAutoAcceptFtChanged extends IFtPreferenceChanged {

}
