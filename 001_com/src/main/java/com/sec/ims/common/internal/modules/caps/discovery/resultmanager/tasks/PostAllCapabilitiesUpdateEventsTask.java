/*
 * Posts one capabilities-update event for every distinct valid phone number found in the contact
 * list. The first step is marked for the RESOURCE thread and reads contacts, keeping only numbers
 * the validator accepts. The second step is marked for the BUSINESS thread; it normalizes each
 * number to an IMS URI and posts an event per URI. Both steps collect into sets, so duplicates
 * collapse twice: once as raw strings and again after normalization.
 */
package com.sec.ims.common.internal.modules.caps.discovery.resultmanager.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.platform.IContact;
import com.sec.ims.common.external.platform.IContactList;
import com.sec.ims.common.internal.modules.caps.business.events.CapabilitiesUpdateEvent;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.annotations.APhoneNumber;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

public class PostAllCapabilitiesUpdateEventsTask implements ICrossThreadTask {

    private final IValidator<String> mPhoneNumberValidator;
    private final IContactList mContactList;
    private final IEventBus mEventBus;
    private final IRcsCore.IImsUris mImsUris;

    @Inject
    public PostAllCapabilitiesUpdateEventsTask(
            IEventBus eventBus,
            IContactList contactList,
            IRcsCore.IImsUris imsUris,
            @APhoneNumber IValidator<String> phoneNumberValidator) {
        mContactList = Preconditions.checkNotNull(contactList);
        mEventBus = Preconditions.checkNotNull(eventBus);
        mImsUris = Preconditions.checkNotNull(imsUris);
        mPhoneNumberValidator = Preconditions.checkNotNull(phoneNumberValidator);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public Set<String> loadPhoneNumbers() {
        Set<String> phoneNumbers = new HashSet<String>();
        for (IContact contact : mContactList.getContacts()) {
            for (String phoneNumber : contact.getPhoneNumbers()) {
                if (mPhoneNumberValidator.isValid(phoneNumber)) {
                    phoneNumbers.add(phoneNumber);
                }
            }
        }
        return phoneNumbers;
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void convertPhoneNumbers(Set<String> phoneNumbers) {
        // URIs are collected into a set before any post, so several strings that normalize to the
        // same URI post only one event.
        Set<URI> phoneNumberURIs = new HashSet<URI>();
        for (String phoneNumber : phoneNumbers) {
            phoneNumberURIs.add(mImsUris.generateNormalized(phoneNumber));
        }

        for (URI phoneNumberURI : phoneNumberURIs) {
            mEventBus.post(new CapabilitiesUpdateEvent(phoneNumberURI));
        }
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        // Any failure in the resource step is rethrown as an unchecked exception, with the
        // original as its cause.
        throw new RuntimeException(e);
    }
}
