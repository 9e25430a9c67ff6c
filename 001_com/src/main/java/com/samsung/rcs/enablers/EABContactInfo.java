/*
 * Mutable record bundling a contact URI with its presence policy, state, state reason, UI info,
 * filter attributes and an optional telephone number, null by default.
 */
package com.samsung.rcs.enablers;

public class EABContactInfo {
    public XanImsUri contactUri;
    public RcsPresence.ImsSvcEABAuthPolActionType ePresAuthPol;
    public RcsPresence.ImsSvcEABPresContactState eImsCtState;
    public RcsPresence.ImsSvcEABPresContactStateReason eImsCtStateReason;
    public RcsPresence.PresUIInfo uiPresInfo;
    public RcsPresence.ImsSvcEABPresFilterAttrib stFilterAttrib;
    public String telNum = null;
}
