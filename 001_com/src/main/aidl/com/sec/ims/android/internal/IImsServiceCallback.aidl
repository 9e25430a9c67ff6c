package com.sec.ims.android.internal;

/** Handed to IIMSService.registerApp and registerSSApp, which refuse every application. */
interface IImsServiceCallback {
}
