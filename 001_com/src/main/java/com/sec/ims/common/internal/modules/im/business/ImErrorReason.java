/*
 * ImErrorReason lists the reasons an IM error can have, and each reason carries a short
 * descriptive text. Both getInfo and toString return that text, so code that needs the constant's
 * identifier must call name().
 */
package com.sec.ims.common.internal.modules.im.business;

/**
 * This enum represents possible reasons for errors encountered by the ImFramework.
 */
public enum ImErrorReason {
    INVALID ("Invalid error"),
    ENGINE_ERROR("Engine error"),
    DATABASE_EXCEPTION("Database exception"),
    DATABASE_INVALID_OBJECT("Invalid object given for storing"),
    NO_SESSION("Session doesn't exist in framework"),
    NO_SESSION_URI("Session doesn't contain URI"),
    ILLEGAL_SESSION_STATE("Illegal session state"),
    MESSAGE_ALREADY_READ("Message already read"),
    WRONG_DISPOSITION_NOTIFICATION("Wrong disposition notification"),
    DUPLICATED_NOTIFICATION("Duplicated notification"),
    DUPLICATED_MESSAGE("Duplicated message"),
    ITEM_NOT_IN_DATABASE("Item is not in database"),
    NO_MESSAGE_TO_SEND("No message to send"),
    PARTICIPANT_ALRAEDY_EXISTS("Participant already exists");

    private String mInfo;

    private ImErrorReason(String info) {
        mInfo = info;
    }

    public String getInfo() {
        return mInfo;
    }

    @Override
    public String toString() {
        // For example, NO_SESSION.toString() returns "Session doesn't exist in framework", while
        // NO_SESSION.name() returns "NO_SESSION".
        return mInfo;
    }
}
