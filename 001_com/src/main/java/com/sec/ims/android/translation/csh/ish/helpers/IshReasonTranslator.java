/*
 * Maps IshErrorReason values to Integer reason codes through a stateless switch.
 */
package com.sec.ims.android.translation.csh.ish.helpers;

import com.sec.ims.common.external.business.ish.IshErrorReason;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

public class IshReasonTranslator implements ITypeTranslator< IshErrorReason, Integer >
{
	@Override
	public Integer translate( IshErrorReason fromValue ) throws TranslationException
	{
		Integer theValue;
		// A null fromValue throws NullPointerException. NETWORK_ERROR and INTERNAL_ERROR share
		// code 3, so a result cannot be mapped back uniquely, and any constant not listed yields
		// 9.
		switch( fromValue )
		{
		case CANCELED:
		{
			theValue = 10;
			break;
		}
		case REJECTED:
		{
			theValue = 4;
			break;
		}
		case NETWORK_ERROR:
		{
			theValue = 3;
			break;
		}
		case INTERNAL_ERROR:
		{
			theValue = 3;
			break;
		}
		case TIME_OUTED:
		{
			theValue = 6;
			break;
		}
		case DISALLOWED:
		{
			theValue = 12;
			break;
		}
		default:
		{
			theValue = 9;
			break;
		}
		}

		return theValue;
	}

}
