/*
 * Bundles one autoconfiguration characteristic object of each kind and hands them out through the
 * IRcsCoreConfiguration getters. The constructor is private, so the nested Builder is the only way
 * to make an instance. A caller creates a Builder, calls whichever setters it needs, and then
 * calls createConfiguration, which copies every builder slot into a new configuration. The
 * configuration has no setters, so its fields keep the references they held at creation. Any
 * characteristic that was never set stays null, and its getter returns null.
 */
package com.sec.ims.common.internal.modules.rcscore.business.workflow;

import com.sec.ims.common.external.business.autoconfiguration.characteristics.IApnCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IAppAuthCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.ICapDiscoveryCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IConRefsCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IFavLinkCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IIcsiListCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IImsApplicationCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IImsApplicationExtCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.ILboPcscfAddressCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IMsgCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IOtherCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IPhoneContextListCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IPresenceCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IPuiListCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IRcsApplicationCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.ISecondaryDeviceParCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IServCapPresentityCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IServCapWatchCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.ITransportProtoCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IVersCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IXdmsCharacteristic;
import com.sec.ims.common.internal.modules.rcscore.business.IRcsCoreConfiguration;

/**
 * Read-only view over the characteristics chosen in a Builder. Only Builder.createConfiguration
 * assigns these fields, and only on the instance it has just created, so nothing changes them
 * after it is returned.
 */
public class RcsCoreConfiguration implements IRcsCoreConfiguration {

	/**
	 * Each field holds exactly the reference the Builder held when createConfiguration ran. It may
	 * be null, and the characteristic object is shared with the Builder rather than copied.
	 */
	private IApnCharacteristic mApnCharacteristic;
	private IAppAuthCharacteristic mAppAuthCharacteristic;
	private ICapDiscoveryCharacteristic mCapDiscoveryCharacteristic;
	private IConRefsCharacteristic mConRefsCharacteristic;
	private IFavLinkCharacteristic mFavLinkCharacteristic;
	private IIcsiListCharacteristic mIcsiListCharacteristic;
	private IImsApplicationCharacteristic mImsApplicationCharacteristic;
	private IImsApplicationExtCharacteristic mImsApplicationExtCharacteristic;
	private ILboPcscfAddressCharacteristic mLboPcscfAddressCharacteristic;
	private IMsgCharacteristic mMsgCharacteristic;
	private IOtherCharacteristic mOtherCharacteristic;
	private IPhoneContextListCharacteristic mPhoneContextListCharacteristic;
	private IPresenceCharacteristic mPresenceCharacteristic;
	private IPuiListCharacteristic mPuiListCharacteristic;
	private IRcsApplicationCharacteristic mRcsApplicationCharacteristic;
	private ISecondaryDeviceParCharacteristic mSecondaryDeviceParCharacteristic;
	private IServCapPresentityCharacteristic mServCapPresentityCharacteristic;
	private IServCapWatchCharacteristic mServCapWatchCharacteristic;
	private ITransportProtoCharacteristic mTransportProtoCharacteristic;
	private IVersCharacteristic mVersCharacteristic;
	private IXdmsCharacteristic mXdmsCharacteristic;

	/**
	 * Private so that outside code must go through Builder. All fields are null here until
	 * createConfiguration fills them in.
	 */
	private RcsCoreConfiguration ()
	{

	}

	/**
	 * Like every getter below, this only reads the field and never builds a default, so a caller
	 * that skipped setApnCharacteristic on the Builder gets null and must check for it.
	 */
	@Override
	public IApnCharacteristic getApnCharacteristic() {
		return mApnCharacteristic;
	}

	/**
	 * Returns the shared object itself, so changes made through the characteristic's own methods
	 * are seen by every holder of that reference.
	 */
	@Override
	public IAppAuthCharacteristic getAppAuthCharacteristic()
	{
		return mAppAuthCharacteristic;
	}

	@Override
	public ICapDiscoveryCharacteristic getCapDiscoveryCharacteristic()
	{
		return mCapDiscoveryCharacteristic;
	}

	@Override
	public IConRefsCharacteristic getConRefsCharacteristic()
	{
		return mConRefsCharacteristic;
	}

	@Override
	public IFavLinkCharacteristic getFavLinkCharacteristic()
	{
		return mFavLinkCharacteristic;
	}

	@Override
	public IIcsiListCharacteristic getIcsiListCharacteristic()
	{
		return mIcsiListCharacteristic;
	}

	@Override
	public IImsApplicationCharacteristic getImsApplicationCharacteristic()
	{
		return mImsApplicationCharacteristic;
	}

	@Override
	public IImsApplicationExtCharacteristic getImsApplicationExtCharacteristic()
	{
		return mImsApplicationExtCharacteristic;
	}

	/**
	 * The getters follow the interface's order, not the field order; this has no effect because
	 * each one reads its own field.
	 */
	@Override
	public IMsgCharacteristic getMsgCharacteristic()
	{
		return mMsgCharacteristic;
	}

	@Override
	public IOtherCharacteristic getOtherCharacteristic()
	{
		return mOtherCharacteristic;
	}

	/**
	 * Null unless setLboPcscfAddressCharacteristic was called on the Builder before
	 * createConfiguration.
	 */
	@Override
	public ILboPcscfAddressCharacteristic getLboPcscfAddressCharacteristic() {
		return mLboPcscfAddressCharacteristic;
	}

	@Override
	public IPhoneContextListCharacteristic getPhoneContextListCharacteristic() {
		return mPhoneContextListCharacteristic;
	}

	@Override
	public IPresenceCharacteristic getPresenceCharacteristic() {
		return mPresenceCharacteristic;
	}

	@Override
	public IPuiListCharacteristic getPuiListCharacteristic() {
		return mPuiListCharacteristic;
	}

	@Override
	public IRcsApplicationCharacteristic getRcsApplicationCharacteristic() {
		return mRcsApplicationCharacteristic;
	}

	@Override
	public ISecondaryDeviceParCharacteristic getSecondaryDeviceParCharacteristic() {
		return mSecondaryDeviceParCharacteristic;
	}

	@Override
	public IServCapPresentityCharacteristic getServCapPresentityCharacteristic() {
		return mServCapPresentityCharacteristic;
	}

	@Override
	public IServCapWatchCharacteristic getServCapWatchCharacteristic() {
		return mServCapWatchCharacteristic;
	}

	@Override
	public ITransportProtoCharacteristic getTransportProtoCharacteristic() {
		return mTransportProtoCharacteristic;
	}

	@Override
	public IVersCharacteristic getVersCharacteristic() {
		return mVersCharacteristic;
	}

	/**
	 * Same pattern as the others: a plain field read with no lazy loading and no check.
	 */
	@Override
	public IXdmsCharacteristic getXdmsCharacteristic() {
		return mXdmsCharacteristic;
	}

	/**
	 * Mutable staging area with one slot per characteristic, matching the outer class's fields
	 * name for name. Setters may be called in any order and any number of times, and only the
	 * values present when createConfiguration runs reach the new configuration.
	 */
	public static class Builder
	{
		/**
		 * Every slot starts as null, and it stays null unless its setter is called.
		 */
		private IApnCharacteristic mApnCharacteristic;
		private IAppAuthCharacteristic mAppAuthCharacteristic;
		private ICapDiscoveryCharacteristic mCapDiscoveryCharacteristic;
		private IConRefsCharacteristic mConRefsCharacteristic;
		private IFavLinkCharacteristic mFavLinkCharacteristic;
		private IIcsiListCharacteristic mIcsiListCharacteristic;
		private IImsApplicationCharacteristic mImsApplicationCharacteristic;
		private IImsApplicationExtCharacteristic mImsApplicationExtCharacteristic;
		private ILboPcscfAddressCharacteristic mLboPcscfAddressCharacteristic;
		private IMsgCharacteristic mMsgCharacteristic;
		private IOtherCharacteristic mOtherCharacteristic;
		private IPhoneContextListCharacteristic mPhoneContextListCharacteristic;
		private IPresenceCharacteristic mPresenceCharacteristic;
		private IPuiListCharacteristic mPuiListCharacteristic;
		private IRcsApplicationCharacteristic mRcsApplicationCharacteristic;
		private ISecondaryDeviceParCharacteristic mSecondaryDeviceParCharacteristic;
		private IServCapPresentityCharacteristic mServCapPresentityCharacteristic;
		private IServCapWatchCharacteristic mServCapWatchCharacteristic;
		private ITransportProtoCharacteristic mTransportProtoCharacteristic;
		private IVersCharacteristic mVersCharacteristic;
		private IXdmsCharacteristic mXdmsCharacteristic;

		/**
		 * Builds a new configuration on each call and leaves the Builder unchanged, so the Builder
		 * can be reused. For example, set Apn to A and create c1, then set Apn to B and create c2:
		 * c1 still returns A and c2 returns B, while every other characteristic that was set is
		 * the same object in both.
		 */
		public RcsCoreConfiguration createConfiguration()
		{
			RcsCoreConfiguration configuration = new RcsCoreConfiguration();

			// Plain reference assignments that copy no characteristic data, which is why later
			// changes inside a characteristic object show up in every configuration that holds it.
			configuration.mApnCharacteristic = mApnCharacteristic;
			configuration.mAppAuthCharacteristic = mAppAuthCharacteristic;
			configuration.mCapDiscoveryCharacteristic = mCapDiscoveryCharacteristic;
			configuration.mConRefsCharacteristic = mConRefsCharacteristic;
			configuration.mFavLinkCharacteristic = mFavLinkCharacteristic;
			configuration.mIcsiListCharacteristic = mIcsiListCharacteristic;
			configuration.mImsApplicationCharacteristic = mImsApplicationCharacteristic;
			configuration.mImsApplicationExtCharacteristic = mImsApplicationExtCharacteristic;
			// The assignments do not follow the declaration order, which is harmless because each
			// line is independent. A new characteristic needs a field in both classes, a getter, a
			// setter and a line here; if this line is left out, the getter returns null without
			// any error.
			configuration.mMsgCharacteristic = mMsgCharacteristic;
			configuration.mOtherCharacteristic = mOtherCharacteristic;
			configuration.mLboPcscfAddressCharacteristic = mLboPcscfAddressCharacteristic;
			configuration.mPhoneContextListCharacteristic = mPhoneContextListCharacteristic;
			configuration.mPresenceCharacteristic = mPresenceCharacteristic;
			configuration.mPuiListCharacteristic = mPuiListCharacteristic;
			configuration.mRcsApplicationCharacteristic = mRcsApplicationCharacteristic;
			configuration.mSecondaryDeviceParCharacteristic = mSecondaryDeviceParCharacteristic;
			configuration.mServCapPresentityCharacteristic = mServCapPresentityCharacteristic;
			configuration.mServCapWatchCharacteristic = mServCapWatchCharacteristic;
			configuration.mTransportProtoCharacteristic = mTransportProtoCharacteristic;
			configuration.mVersCharacteristic = mVersCharacteristic;
			// Every builder slot has a matching assignment, so no characteristic is silently
			// dropped between Builder and configuration.
			configuration.mXdmsCharacteristic = mXdmsCharacteristic;

			return configuration;
		}

		/**
		 * Setters return void, so calls cannot be chained. The last call before
		 * createConfiguration wins, and passing null clears a value set earlier.
		 */
		public void setApnCharacteristic (IApnCharacteristic apnCharacteristic)
		{
			mApnCharacteristic = apnCharacteristic;
		}

		/**
		 * Only stores the reference; nothing is checked until a consumer reads it from a built
		 * configuration.
		 */
		public void setAppAuthCharacteristic (IAppAuthCharacteristic appAuthCharacteristic)
		{
			mAppAuthCharacteristic = appAuthCharacteristic;
		}

		public void setCapDiscoveryCharacteristic (ICapDiscoveryCharacteristic capDiscoveryCharacteristic)
		{
			mCapDiscoveryCharacteristic = capDiscoveryCharacteristic;
		}

		public void setConRefsCharacteristic (IConRefsCharacteristic conRefsCharacteristic)
		{
			mConRefsCharacteristic = conRefsCharacteristic;
		}

		public void setFavLinkCharacteristic (IFavLinkCharacteristic favLinkCharacteristic)
		{
			mFavLinkCharacteristic = favLinkCharacteristic;
		}

		public void setIcsiListCharacteristic (IIcsiListCharacteristic icsiListCharacteristic)
		{
			mIcsiListCharacteristic = icsiListCharacteristic;
		}

		public void setImsApplicationCharacteristic (IImsApplicationCharacteristic imsApplicationCharacteristic)
		{
			mImsApplicationCharacteristic = imsApplicationCharacteristic;
		}

		public void setImsApplicationExtCharacteristic (IImsApplicationExtCharacteristic imsApplicationExtCharacteristic)
		{
			mImsApplicationExtCharacteristic = imsApplicationExtCharacteristic;
		}

		/**
		 * Has no effect on configurations already created; it applies only to later
		 * createConfiguration calls.
		 */
		public void setMsgCharacteristic (IMsgCharacteristic msgCharacteristic)
		{
			mMsgCharacteristic = msgCharacteristic;
		}

		public void setOtherCharacteristic (IOtherCharacteristic otherCharacteristic)
		{
			mOtherCharacteristic = otherCharacteristic;
		}

		/**
		 * Like the other setters, it accepts null and stores it unchanged.
		 */
		public void setLboPcscfAddressCharacteristic (ILboPcscfAddressCharacteristic lboPcscfAddressCharacteristic) {
			mLboPcscfAddressCharacteristic = lboPcscfAddressCharacteristic;
		}

		public void setPhoneContextListCharacteristic (IPhoneContextListCharacteristic phoneContextListCharacteristic) {
			mPhoneContextListCharacteristic = phoneContextListCharacteristic;
		}

		public void setPresenceCharacteristic (IPresenceCharacteristic presenceCharacteristic) {
			mPresenceCharacteristic = presenceCharacteristic;
		}

		public void setPuiListCharacteristic (IPuiListCharacteristic puiListCharacteristic) {
			mPuiListCharacteristic = puiListCharacteristic;
		}

		/**
		 * The RCS application characteristic is stored like the rest, with no check against the
		 * IMS application characteristics set earlier.
		 */
		public void setRcsApplicationCharacteristic (IRcsApplicationCharacteristic rcsApplicationCharacteristic) {
			mRcsApplicationCharacteristic = rcsApplicationCharacteristic;
		}

		public void setSecondaryDeviceParCharacteristic (ISecondaryDeviceParCharacteristic secondaryDeviceParCharacteristic) {
			mSecondaryDeviceParCharacteristic = secondaryDeviceParCharacteristic;
		}

		public void setServCapPresentityCharacteristic (IServCapPresentityCharacteristic servCapPresentityCharacteristic) {
			mServCapPresentityCharacteristic = servCapPresentityCharacteristic;
		}

		/**
		 * Overwrites any earlier watcher characteristic held by this Builder.
		 */
		public void setServCapWatchCharacteristic (IServCapWatchCharacteristic servCapWatchCharacteristic) {
			mServCapWatchCharacteristic = servCapWatchCharacteristic;
		}

		public void setTransportProtoCharacteristic (ITransportProtoCharacteristic transportProtoCharacteristic) {
			mTransportProtoCharacteristic = transportProtoCharacteristic;
		}

		public void setVersCharacteristic (IVersCharacteristic versCharacteristic) {
			mVersCharacteristic = versCharacteristic;
		}

		/**
		 * Last setter; the same rules apply: last call wins, null is allowed, and only later
		 * configurations are affected.
		 */
		public void setXdmsCharacteristic (IXdmsCharacteristic xdmsCharacteristic) {
			mXdmsCharacteristic = xdmsCharacteristic;
		}
	}
}
