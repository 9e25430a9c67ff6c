/*
 * Maps a date to a freshness state for capability discovery results.
 */
package com.sec.ims.common.internal.modules.caps.discovery;

import com.sec.ims.common.external.business.caps.FreshnessState;

import java.util.Date;

public interface IDateFreshnessConverter {

    FreshnessState convert(Date date);

}
