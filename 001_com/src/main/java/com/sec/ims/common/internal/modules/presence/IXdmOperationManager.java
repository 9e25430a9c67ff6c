/*
 * Tracks pending list operations per contact URI. It stores the same three values that
 * Constants.OperationDescriptor groups, namely list type, next operation and update type, with
 * lookup and removal by URI.
 */
package com.sec.ims.common.internal.modules.presence;

import java.net.URI;

public interface IXdmOperationManager {
    public Constants.NextOperationIdentifier getNextOperation(URI uri);

    public void putOperation(URI uri,
                             Constants.ListType listType,
                             Constants.NextOperationIdentifier nextOperationId,
                             Constants.ListUpdateType listUpdateType);

    public void removeOpeation(URI uri, Constants.ListType listType);

    public void removeAllOperations();

    boolean containsUri(URI uri);

    Constants.ListType getListType(URI uri);
}
