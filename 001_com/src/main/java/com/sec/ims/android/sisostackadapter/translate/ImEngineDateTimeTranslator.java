/*
 * Copies a java.util.Date into the stack's im_date_time record one field at a time.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.samsung.rcs.enablers.RcsIM;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

import java.util.Date;

public class ImEngineDateTimeTranslator
        implements ITypeTranslator<Date, RcsIM.im_date_time> {

    @Override
    public RcsIM.im_date_time translate(Date value) throws ITypeTranslator.TranslationException {

        final RcsIM.im_date_time imDateTime = new RcsIM.im_date_time();
        // These Date getters read the value in the JVM's default time zone. A null value throws
        // NullPointerException at the first getter.
        imDateTime.year = value.getYear();
        imDateTime.month = value.getMonth();
        imDateTime.day = value.getDate();
        imDateTime.hour = value.getHours();
        imDateTime.minute = value.getMinutes();
        imDateTime.second = value.getSeconds();

        return imDateTime;
    }
}
