/*
 * Root of the chat item hierarchy, giving each item a boxed Long id.
 */
package com.sec.ims.common.external.business.common;

public interface Identifiable {
    Long getId();
}
