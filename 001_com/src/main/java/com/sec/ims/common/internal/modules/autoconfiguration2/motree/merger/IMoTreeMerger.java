package com.sec.ims.common.internal.modules.autoconfiguration2.motree.merger;

import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * MO tree merger.
 * <p>
 * 
 * 
 */
@CreateableIn(thread = ThreadType.BUSINESS)
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IMoTreeMerger {
    /**
     * Merges source MO tree into target MO tree.
     * 
     * @param source
     *            MO node tree containing source of merging
     * @param target
     *            MO node tree base (destination of merging)
     * @return merged MO tree, for chaining usage
     */
    public IMoNode merge(IMoNode source, IMoNode target) throws NullPointerException;
}
