/*
 * Singleton CshBox specialised to IIsh session tickets. IshTranslation stores incoming shares in
 * it through addShare, and Guice supplies the provider monolog handed to the base class.
 */
package com.sec.ims.android.translation.csh.ish;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.translation.csh.utils.CshBox;
import com.sec.ims.android.translation.csh.utils.ICshProviderMonolog;
import com.sec.ims.common.external.business.IIsh;

@Singleton
public class IshBox extends CshBox< IIsh.IIshSessionTicket >
{
	@Inject
	public IshBox( ICshProviderMonolog providerQueue )
	{
		super( providerQueue );
	}
}
