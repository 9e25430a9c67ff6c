/*
 * ImDataList wraps a list of IM data so it can be passed through data callbacks. It rejects a null
 * list, and getList returns that same list object, so later changes to the caller's list show
 * through.
 */
package com.sec.ims.common.internal.modules.im.business;

import static com.google.common.base.Preconditions.checkNotNull;

import com.sec.ims.common.external.business.im.IImData;

import java.util.List;

/**
 * The class represents a generic list for the IM module data.
 */
public class ImDataList<E extends IImData> implements IImData.IImDataList<E> {
    private final List<E> mList;

    public ImDataList(List<E> list) throws NullPointerException {
        this.mList = checkNotNull(list, "mList cannot be null");
    }

    @Override
    public List<E> getList() {
        return mList;
    }

}
