package com.sec.ims.android.translation.csh.ish.interfaces;

import android.os.Bundle;

import com.sec.ims.android.translation.csh.ish.tasks.IshAcceptTask;
import com.sec.ims.android.translation.csh.ish.tasks.IshCancelTask;
import com.sec.ims.android.translation.csh.ish.tasks.IshNewTask;

/**
 * Helper interface for building different commands to control IMS ISH service calls from their intents.
 */
public interface IIshCommandFactory {
	/**
	 * A method for building Accept ISH call request command.
	 * @param extra associates extra data.
	 * @return {@link IshAcceptTask ISH accept} command.
	 */
	IshAcceptTask buildAcceptCommand(Bundle extra);

	/**
	 * A method for building Cancel ISH call request command.
	 * @param extra associates extra data.
	 * @return {@link IshCancelTask ISH cancel} command.
	 */
	IshCancelTask buildCancelCommand(Bundle extra);

	/**
	 * A method for building New ISH call request command.
	 * @param extra associates extra data.
	 * @return {@link IshNewTask ISH new} command.
	 */
	IshNewTask buildNewCommand(Bundle extra);
}
