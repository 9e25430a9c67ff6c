/*
 * Marker type for outgoing transfers; it adds nothing to IFileTransfer.
 */
package com.sec.ims.common.external.business.ft;

public interface IOutgoingFt extends IFileTransfer {

}
