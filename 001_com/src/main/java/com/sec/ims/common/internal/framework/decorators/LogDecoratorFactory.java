/*
 * Supplies log decorators by type. Both getDecorator overloads end up at
 * IDecorators.createLogDecorator. The Class form is first converted to a TypeLiteral, and a null
 * type is rejected with NullPointerException.
 */
package com.sec.ims.common.internal.framework.decorators;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.TypeLiteral;
import com.sec.ims.common.internal.utils.decorators.IDecorator;
import com.sec.ims.common.internal.utils.decorators.IDecoratorFactory;

public class LogDecoratorFactory implements IDecoratorFactory {

        private final IDecorators mDecorators;

        @Inject public LogDecoratorFactory(IDecorators decorators) throws NullPointerException {
            mDecorators = Preconditions.checkNotNull(decorators);
        }

        @Override public <T> IDecorator<T> getDecorator(Class<T> type) throws NullPointerException {
            Preconditions.checkNotNull(type, "type");
            return getDecorator(TypeLiteral.get(type));
        }

        @Override public <T> IDecorator<T> getDecorator(TypeLiteral<T> type) throws NullPointerException {
            Preconditions.checkNotNull(type, "type");
            // A new LogDecorator is made on each call, so each one shares only the thread registry
            // held by IDecorators.
            return mDecorators.createLogDecorator(type);
        }

    }
