/*
 * Declares an empty interface with no members.
 */
package com.sec.ims.common.internal.modules.im.interfaces;

public interface IConferenceInfo {
}
