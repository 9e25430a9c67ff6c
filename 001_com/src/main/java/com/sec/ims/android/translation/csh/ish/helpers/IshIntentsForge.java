/*
 * Static factories that build the broadcast intents reporting image-share events. Each
 * notification intent carries the same ish notification category and an action naming the event,
 * with extras under the csh extra namespace. The extras depend on the event: none at all for the
 * communication and service errors, and up to five for an incoming share. smeltSystemRefresh is
 * the exception: it has no category and targets the media scanner with a file URI. Nothing is sent
 * here; callers broadcast the result, as IshTranslation does through mCshTools.sendBroadcast.
 */
package com.sec.ims.android.translation.csh.ish.helpers;

import android.content.Intent;
import android.net.Uri;

public class IshIntentsForge
{
	public static Intent smeltOutgoingNotification( long shareId, Uri contantUri, String filePath, int fileSize )
	{
		final Intent intent = new Intent();
		intent.addCategory( "com.sec.rcs.mediatransfer.ish.category.NOTIFICATION" );
		intent.setAction( "com.sec.rcs.mediatransfer.ish.notification.SHARE_CREATED" );
		// The share id goes in as a long extra, so receivers must read it with getLongExtra; the
		// contact Uri goes in as a Parcelable.
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.SHARE_ID"			, shareId );
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.FILE_PATH"		, filePath );
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.CONTACT_URI"		, contantUri );
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.BYTES_TOTAL"		, fileSize );

		return intent;
	}

	public static Intent smeltIncomingNotification( long shareId, Uri contantUri, String filePath, int fileSize )
	{
		final Intent intent = new Intent();
		intent.addCategory( "com.sec.rcs.mediatransfer.ish.category.NOTIFICATION" );
		intent.setAction( "com.sec.rcs.mediatransfer.ish.notification.SHARE_INCOMING" );
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.SHARE_ID"			, shareId );
		// SHARE_TYPE is fixed at 1, matching cshInfo.shareType in onIncomingSession. BYTES_TOTAL
		// is an int, so callers cannot express sizes above Integer.MAX_VALUE.
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.SHARE_TYPE"		, 1 );
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.FILE_PATH"		, filePath );
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.CONTACT_URI"		, contantUri );
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.BYTES_TOTAL"		, fileSize );

		return intent;
	}

	/**
	 * Progress travels as two int byte counts and the ratio is left to the receiver; for example,
	 * bytesDone 512 with fileSize 2048 means a quarter of the data has moved.
	 */
	public static Intent smeltProgressNotification(long shareId, Uri contantUri, int bytesDone, int fileSize )
	{
		final Intent intent = new Intent();
		intent.addCategory("com.sec.rcs.mediatransfer.ish.category.NOTIFICATION");
		intent.setAction("com.sec.rcs.mediatransfer.ish.notification.SHARE_PROGRESS");
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.SHARE_ID"			, shareId );
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.CONTACT_URI"		, contantUri );
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.BYTES_DONE"		, bytesDone );
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.BYTES_TOTAL"		, fileSize );

		return intent;
	}

	/**
	 * Interrupted and canceled intents carry the same four extras and differ only in action.
	 * REASON and SHARE_DIRECTION pass through unchanged, and nothing here checks their range.
	 */
	public static Intent smeltInterruptedNotification(long shareId, Uri contantUri, int shareDirection, int notificationReason )
	{
		final Intent intent = new Intent();
		intent.addCategory("com.sec.rcs.mediatransfer.ish.category.NOTIFICATION");
		intent.setAction("com.sec.rcs.mediatransfer.ish.notification.SHARE_INTERRUPTED");
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.SHARE_ID"			, shareId );
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.CONTACT_URI"		, contantUri );
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.REASON"			, notificationReason );
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.SHARE_DIRECTION"	, shareDirection );

		return intent;
	}

	/**
	 * Completed, connected and limit-exceeded intents carry only the share id and the contact URI.
	 */
	public static Intent smeltCompletedNotification(long shareId, Uri contantUri )
	{
		final Intent intent = new Intent();
		intent.addCategory("com.sec.rcs.mediatransfer.ish.category.NOTIFICATION");
		intent.setAction("com.sec.rcs.mediatransfer.ish.notification.SHARE_COMPLETED");
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.SHARE_ID"			, shareId );
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.CONTACT_URI"		, contantUri );

		return intent;
	}

	public static Intent smeltCanceledNotification( long shareId, Uri contantUri, int shareDirection, int notificationReason )
	{
		final Intent intent = new Intent();
		intent.addCategory("com.sec.rcs.mediatransfer.ish.category.NOTIFICATION");
		intent.setAction("com.sec.rcs.mediatransfer.ish.notification.SHARE_CANCELED");
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.SHARE_ID"			, shareId );
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.CONTACT_URI"		, contantUri );
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.REASON"			, notificationReason );
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.SHARE_DIRECTION"	, shareDirection );

		return intent;
	}

	public static Intent smeltConnectedNotification( long shareId, Uri contantUri )
	{
		final Intent intent = new Intent();
		intent.addCategory("com.sec.rcs.mediatransfer.ish.category.NOTIFICATION");
		intent.setAction("com.sec.rcs.mediatransfer.ish.notification.SHARE_CONNECTED");
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.SHARE_ID"			, shareId );
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.CONTACT_URI"		, contantUri );

		return intent;
	}

	public static Intent smeltTerminatedNotification( long shareId, Uri contantUri )
	{
		final Intent intent = new Intent();
		intent.addCategory("com.sec.rcs.mediatransfer.ish.category.NOTIFICATION");
		intent.setAction("com.sec.rcs.mediatransfer.ish.notification.SHARE_TERMINATED");
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.SHARE_ID"			, shareId );
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.CONTACT_URI"		, contantUri );
		// REASON is a fixed 11 rather than a parameter, so every terminated notification reports
		// the same reason.
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.REASON"			, 11 );

		return intent;
	}

	public static Intent smeltLimitExceededNotification( long shareId, Uri contactUri )
	{
		final Intent intent = new Intent();
		intent.addCategory("com.sec.rcs.mediatransfer.ish.category.NOTIFICATION");
		intent.setAction("com.sec.rcs.mediatransfer.ish.notification.SHARE_LIMIT_EXCEEDED");
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.SHARE_ID"			, shareId );
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.CONTACT_URI"		, contactUri );

		return intent;
	}

	/**
	 * Carries no share id or contact URI, so receivers cannot tell which share it concerns.
	 */
	public static Intent smeltCommunicationErrorNotification()
	{
		final Intent intent = new Intent();
		intent.addCategory("com.sec.rcs.mediatransfer.ish.category.NOTIFICATION");
		intent.setAction("com.sec.rcs.mediatransfer.ish.notification.SHARE_COMMUNICATION_ERROR");

		return intent;
	}

	/**
	 * Carries only the file path, with no share id or contact.
	 */
	public static Intent smeltInvalidDataPathNotification( String filePath )
	{
		final Intent intent = new Intent();
		intent.addCategory("com.sec.rcs.mediatransfer.ish.category.NOTIFICATION");
		intent.setAction("com.sec.rcs.mediatransfer.ish.notification.SHARE_FILE_PATH_ERROR");
		intent.putExtra( "com.sec.rcs.mediatransfer.csh.extra.FILE_PATH"		, filePath );

		return intent;
	}

	public static Intent smeltServiceNotresponsiveNotification()
	{
		final Intent intent = new Intent();
		intent.addCategory("com.sec.rcs.mediatransfer.ish.category.NOTIFICATION");
		intent.setAction("com.sec.rcs.mediatransfer.ish.notification.SHARE_SERVICE_NOTRSEPOSNIVE");

		return intent;
	}

	public static Intent smeltSystemRefresh( String dataPath )
	{
		final Intent intent = new Intent();
		intent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
		intent.setData( Uri.parse( "file://" + dataPath ) );

		return intent;
	}
}
