/*
 * Base holder for task data; a non-null error marks the request as failed.
 */
package com.sec.ims.common.internal.modules.im.tasks;

import com.sec.ims.common.external.business.im.IImError;

/**
 * Class which aggregates all parameters and intermediate results of task request.
 */
public class Params {
	public IImError error;
}
