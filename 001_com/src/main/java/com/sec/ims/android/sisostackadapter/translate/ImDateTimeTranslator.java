/*
 * Builds a Date from the stack's im_date_time fields, reading them as GMT clock values.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIM;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@Singleton
public class ImDateTimeTranslator
        implements ITypeTranslator<RcsIM.im_date_time, Date> {

    @Override
    public Date translate(RcsIM.im_date_time value) throws ITypeTranslator.TranslationException {
        final Calendar cal =
                Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // The fields go straight to Calendar.set, which is lenient by default, so an out-of-range
        // value such as minute 60 rolls into the next hour instead of failing.
        cal.set(value.year, value.month, value.day, value.hour, value.minute, value.second);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
}
