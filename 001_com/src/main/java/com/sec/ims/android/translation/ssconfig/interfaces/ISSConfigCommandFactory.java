/*
 * Declares a factory that turns a Bundle of arguments into an SsconfigTask.
 */
package com.sec.ims.android.translation.ssconfig.interfaces;

import android.os.Bundle;

import com.sec.ims.android.translation.ssconfig.SSConfigCommands;

public interface ISSConfigCommandFactory {

	SSConfigCommands.SsconfigTask invokeService(Bundle bundle);
}
