/*
 * Serves as the shared base type for IM data, with nested wrappers so that a count or a list can
 * pass through the same generic callbacks.
 */
package com.sec.ims.common.external.business.im;

import java.util.List;

/**
 * External business interface. Base for other data interfaces.
 * 
 */
public interface IImData {
    
    /**
     * Interface wrapping a count value.
     * 
     *
     */
    public interface IImDataCount extends IImData {
        /**
         * Get count stored in object.
         *  
         * @return count
         */
        long getCount();
    }
    
    /**
     * Interface wrapping a list of data objects.
     * 
     */
    public interface IImDataList<E extends IImData> extends IImData {
        /**
         * Elements must be IImData types; for example, getMessagesList delivers an
         * IImDataList<IChatMessage>.
         */
        List<E> getList();
    }

}
