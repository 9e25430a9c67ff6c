/*
 * Entry point for translation components, using the onCreate, onStart, onStop lifecycle. Its
 * constant is implicitly static, so all implementations share the one TranslationRegistry obtained
 * when the interface is initialized.
 */
package com.sec.ims.common.external.lifecycle;

import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.framework.TranslationRegistry;

public interface ITranslationEntryPoint {

    // Static attributes

    TranslationRegistry sTranslationRegistry = TranslationRegistry.get();

    // ==== POJOFW ====

    void onCreate(IInternalBinder aBindingRegistry);

    void onStart(IInjector aInjector);

    void onStop();
}
