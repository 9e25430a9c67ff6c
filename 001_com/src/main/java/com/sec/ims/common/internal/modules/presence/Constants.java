package com.sec.ims.common.internal.modules.presence;

/**
 * Groups the enums and small holder types that the presence code uses to name lists, list updates,
 * follow-up operations, subscription events, invitation answers and user sharing states. Most
 * enums override toString to return a lowercase token, so logging or string concatenation yields
 * that token instead of the constant name.
 */
public interface Constants {

    enum ListType {
        /**
         * toString yields the token, which can be shorter than the constant name:
         * RCS_POLL_BASIC_SPI_ONLY_LIST gives "rcs_poll_basic_spi".
         */
        RCS_LIST("rcs"), RCS_BASIC_SPI_ONLY_LIST("rcs_basic_spi_only"), RCS_POLL_LIST("rcs_poll"), RCS_POLL_BASIC_SPI_ONLY_LIST(
                "rcs_poll_basic_spi"), RCS_REVOKEDCONTACTS_LIST("rcs_revokedcontacts"), RCS_BLOCKEDCONTACTS_LIST(
                        "rcs_blockedcontacts");

        private String listName;
        ListType(String listName){
            this.listName = listName;
        }

        @Override
        public String toString() {
            return listName;
        }
    };

    enum ListUpdateType {
        UPDATE_ELEMENT("update_element"), UPDATE_DOCUMENT("update_document");

        private String updateType;

        ListUpdateType(String updateType) {
            this.updateType = updateType;
        }

        @Override
        public String toString() {
            return updateType;
        }
    };

    enum NextOperationIdentifier {
        NONE("none"),
        NORMAL_SUBSCRIBE("normal_subscribe"),
        SUBSCRIBE_ANONYMOUS_FETCH("subscribe_anonymous_fetch"),
        REMOVE_FROM_RCS_LIST("remove_from_rcs_list");

        private String identifier;

        NextOperationIdentifier(String identifier) {
            this.identifier = identifier;
        }

        @Override
        public String toString() {
            return identifier;
        }
    };

    public enum PresenceUserState {
        /**
         * Each state carries a fixed integer from -2 to 4, which toInteger returns. toString is
         * not overridden, so SHARED.toString() is "SHARED" while SHARED.toInteger() is 3.
         */
        INVALID(-2), UNSHARED(-1), BLOCKED(0), INVITED(1), PENDING(2), SHARED(3), EXENDED(4);

        private int mValue;

        private PresenceUserState(int value) {
            mValue = value;
        }

        public int toInteger() {
            return mValue;
        }
    }

    enum SubscribeEventType {
        WATCHER_INFO("watcher_info"), PRESENCE_INFO("presence_info");

        private String eventType;

        SubscribeEventType(String eventType) {
            this.eventType = eventType;
        }

        @Override
        public String toString() {
            return eventType;
        }
    };

    enum InvitationResponse {
        BLOCK("block"), REJECT("reject"), IGNORE("ignore"), ACCEPT("accept");

        private String response;

        InvitationResponse(String response) {
            this.response = response;
        }

        @Override
        public String toString() {
            return response;
        }
    }

    /**
     * Bundles a list type, the kind of list update and the operation to run next. The fields are
     * package-private and there is no constructor, so only code in this package can fill them.
     */
    static class OperationDescriptor {
        ListType listType;
        ListUpdateType listUpdateType;
        NextOperationIdentifier nextOperationIdentifier;
    }

    public static class PresSnsInfo {
        public String pFacebookUrl;
        public String pTwitterUrl;
        public String pCyworldUrl;
    }
}
