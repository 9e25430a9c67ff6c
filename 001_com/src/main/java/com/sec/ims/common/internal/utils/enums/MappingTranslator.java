/*
 * A translator backed by a fixed table, built once with Builder.map(from, to) ... buildTranslator().
 * A value that the table does not hold raises TranslationException; isTranslationDefined tells beforehand.
 */
package com.sec.ims.common.internal.utils.enums;

import java.util.HashMap;
import java.util.Map;

public class MappingTranslator<F, T> implements ITypeTranslator<F, T> {

    private final Map<F, T> mMapping;

    private MappingTranslator(Map<F, T> mapping) {
        mMapping = mapping;
    }

    @Override
    public T translate(F value) throws TranslationException {
        if (!mMapping.containsKey(value)) {
            throw new TranslationException(value);
        }
        return mMapping.get(value);
    }

    public boolean isTranslationDefined(F value) {
        return mMapping.containsKey(value);
    }

    public static class Builder<F, T> {
        private final Map<F, T> mMapping = new HashMap<F, T>();

        public Builder<F, T> map(F from, T to) {
            mMapping.put(from, to);
            return this;
        }

        public MappingTranslator<F, T> buildTranslator() {
            return new MappingTranslator<F, T>(new HashMap<F, T>(mMapping));
        }
    }
}
