/*
 * Pool token whose only state is the direction given at creation; it cannot be null or change
 * later.
 */
package com.sec.ims.common.internal.modules.csh;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.ICsh;

public class Token
    implements ICsh.IToken {

    private final Direction mDirection;

    @Inject
    public Token(@Assisted Direction direction) {
        this.mDirection = Preconditions.checkNotNull(direction, "direction must not be null!");
    }

    @Override
    public Direction getDirection() {
        return mDirection;
    }
}
