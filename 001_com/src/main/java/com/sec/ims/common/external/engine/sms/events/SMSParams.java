/*
 * Empty class that declares no fields or methods, so its instances carry no data.
 */
package com.sec.ims.common.external.engine.sms.events;

public class SMSParams {
}
