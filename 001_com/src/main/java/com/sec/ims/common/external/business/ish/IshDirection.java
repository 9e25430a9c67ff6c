/*
 * Tells whether an ISH transfer is incoming or outgoing.
 */
package com.sec.ims.common.external.business.ish;

/**
 * Direction for Ish transfer
 * 
 */
public enum IshDirection {
    INCOMING,
    OUTGOING,
}
