/*
 * The notifications that the RCS core asks the user interface to show or hide. Each type carries
 * the id under which the notification is posted; fromId gives null for an id that is no type's,
 * such as a query's.
 */
package com.sec.ims.common.external.business.rcscore;

public enum NotificationType {
    WIFI_REGISTRATION_FAILURE(2);

    private final int id;

    private NotificationType(final int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static NotificationType fromId(final Integer id) {
        for (NotificationType type : values()) {
            if (id != null && type.id == id) {
                return type;
            }
        }
        return null;
    }
}
