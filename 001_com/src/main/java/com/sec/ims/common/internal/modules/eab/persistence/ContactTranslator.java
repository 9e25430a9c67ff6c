/*
 * Converts a platform contact into the EAB module's contact model, keyed by normalized IMS URI.
 * The translator keeps the contact id and filters each phone number through the injected
 * phone-number validator. It then groups the surviving numbers under the URI that the URI
 * generator produces for each one. PersistenceAvailable later counts and reports contacts per URI
 * from this map.
 */
package com.sec.ims.common.internal.modules.eab.persistence;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.platform.IContact;
import com.sec.ims.common.internal.modules.eab.Contact;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.annotations.APhoneNumber;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

import java.net.URI;
import java.util.Map;
import java.util.Set;

@Singleton
public class ContactTranslator implements ITypeTranslator<IContact, com.sec.ims.common.internal.modules.eab.IContact> {
    private static final String LOG_TAG = ContactTranslator.class.getSimpleName();
    private final IRcsCore.IImsUris mUriGenerator;
    private final IValidator<String> mPhoneNumberValidator;

    @Inject
    public ContactTranslator(IRcsCore.IImsUris uriGenerator,
                             @APhoneNumber IValidator<String> phoneNumberValidator) {
        mUriGenerator = Preconditions.checkNotNull(uriGenerator, "uriGenerator cannot be null");
        mPhoneNumberValidator = Preconditions.checkNotNull(phoneNumberValidator, "phoneNumberValidator can't be NULL!");
    }

    @Override
    public com.sec.ims.common.internal.modules.eab.IContact translate(IContact value) throws TranslationException {
        com.sec.ims.common.internal.modules.eab.IContact result = new Contact(value.getContactId());

        // Several raw numbers may normalize to one URI, for example two spellings of the same
        // number. They end up as one key whose set holds both strings, and an exact duplicate
        // string collapses into that set. With no valid numbers the map stays empty.
        Map<URI, Set<String>> phoneNumbers = Maps.newHashMap();
        for (String number : value.getPhoneNumbers()) {
            if (mPhoneNumberValidator.isValid(number)) {
                URI uri = mUriGenerator.generateNormalized(number);
                if (!phoneNumbers.containsKey(uri)) {
                    phoneNumbers.put(uri, Sets.<String>newHashSet());
                }

                phoneNumbers.get(uri).add(number);
            } else {
                // Invalid numbers are logged and dropped, so they never reach the URI generator.
                Log.w(LOG_TAG, "Skipping invalid phone number: " + number);
            }
        }

        result.setPhoneNumbersMap(phoneNumbers);
        return result;
    }
}
