/*
 * Assisted-injection factory that CshModule binds to Token and uses to create tokens for a
 * direction.
 */
package com.sec.ims.common.internal.modules.csh;

import com.sec.ims.common.external.business.ICsh;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface ITokenFactory {

    ICsh.IToken create(ICsh.IToken.Direction direction);
}
