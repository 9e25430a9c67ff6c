package com.samsung.rcs.enablers;

/**
 * This class represents the enabler client information
 * needed for invoking an XDM operation.
 *
 */
public class XdmClientInfo extends CommonRcsClientInfo {
}
