/*
 * Identifiable holder of one auto accept file transfer setting, whose current value is read as a
 * plain int through getSettingValue.
 */
package com.sec.ims.common.external.business.ft;

import com.sec.ims.common.external.business.common.Identifiable;

/**
 * This interface defines an object which provides access to auto accept file transfer settings.
 */
public interface IAutoAcceptFtSetting extends Identifiable {

    int getSettingValue();

}
