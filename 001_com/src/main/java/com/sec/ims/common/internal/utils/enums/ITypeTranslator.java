/*
 * Translates a value of one type into a value of another, as the many translators of the framework do
 * (enums into engine constants, MCCs into dialling prefixes, ...). A value that has no translation raises
 * the unchecked TranslationException, which carries the value that could not be translated.
 */
package com.sec.ims.common.internal.utils.enums;

public interface ITypeTranslator<F, T> {

    T translate(F value) throws TranslationException;

    class TranslationException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public TranslationException() {
            super();
        }

        public TranslationException(Object untranslatableValue) {
            super("no translation for " + untranslatableValue);
        }

        public TranslationException(Object untranslatableValue, Throwable cause) {
            super("no translation for " + untranslatableValue, cause);
        }
    }
}
