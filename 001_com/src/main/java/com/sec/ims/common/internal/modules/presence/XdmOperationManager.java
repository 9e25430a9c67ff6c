/*
 * Records one pending XDM operation per contact URI: the list it concerns, the next step to take
 * and the kind of list update. A later putOperation for the same URI replaces the earlier entry.
 * The lookups assume the URI is present, so callers must check containsUri first.
 */
package com.sec.ims.common.internal.modules.presence;

import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.HashMap;

@Singleton
public class XdmOperationManager implements IXdmOperationManager {
    
    private static final String TAG = XdmOperationManager.class.getSimpleName();
    /**
     * Keys are compared with URI equality, so two URIs that differ in form are stored as separate
     * entries.
     */
    private HashMap<URI, Constants.OperationDescriptor> mOperaionMap;
    private Constants.OperationDescriptor mOperationDescriptor;
    
    public XdmOperationManager() {
        // putOperation replaces this descriptor every time, so this initial object never reaches
        // the map.
        mOperationDescriptor = new Constants.OperationDescriptor();
        mOperaionMap = new HashMap<URI, Constants.OperationDescriptor>();
    }
    
       
    @Override
    public void putOperation(URI uri, Constants.ListType listType, Constants.NextOperationIdentifier nextOperationIdentifier, Constants.ListUpdateType listUpdateType) {
        // The log line calls toString on uri, listType and nextOperationIdentifier, so all three
        // must be non-null; listUpdateType is not logged and may be null.
        Log.d(TAG, "setXdmOperation , entry: uri = " + uri.toString() + ", listType = " + listType.toString() + ", nextOperationIdentifier = " + nextOperationIdentifier.toString());
        // Each URI keeps its own descriptor so earlier entries are not overwritten
        mOperationDescriptor = new Constants.OperationDescriptor();
        mOperationDescriptor.nextOperationIdentifier = nextOperationIdentifier;
        mOperationDescriptor.listType = listType;
        mOperationDescriptor.listUpdateType = listUpdateType;
        // Replaces any descriptor already stored for the same URI.
        mOperaionMap.put(uri, mOperationDescriptor);
    }
    
    @Override
    public void removeOpeation(URI uri, Constants.ListType list) {
        
        // Removes the entry only when its stored list matches, so a removal aimed at the RCS list
        // leaves a pending operation on another list in place. An unknown URI makes getListType
        // throw before the comparison is made.
        if(getListType(uri).equals(list)) {
            mOperaionMap.remove(uri);
        } else {
            Log.d(TAG, "removeOpeation fail check conditions");
        }
    }
    
    @Override
    public void removeAllOperations() {
        Log.d(TAG, "removeAllOperations");
        mOperaionMap.clear();
    }
    
    @Override
    public Constants.NextOperationIdentifier getNextOperation(URI uri) {
        // map.get returns null for an unknown URI, so this throws a NullPointerException; call
        // containsUri first.
        return mOperaionMap.get(uri).nextOperationIdentifier;
    }

    @Override
    public boolean containsUri(URI uri) {
        return mOperaionMap.containsKey(uri);
    }

    @Override
    public Constants.ListType getListType(URI uri) {
        // Has the same precondition as getNextOperation: the URI must already be in the map.
        return mOperaionMap.get(uri).listType;
    }
}
