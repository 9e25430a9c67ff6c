/*
 * Sends each capabilities query outcome to two listeners so they act as one. Every success or
 * error call goes first to the older-style listener and then to the second one. For results, the
 * first listener gets only the capability indicator set taken from the CapabilitiesInfo, and the
 * second gets the whole object. Both listeners are fixed at construction and never replaced.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.sec.ims.common.external.business.caps.CapabilitiesInfo;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.Set;

/**
 * Glues {@link ICapabilitiesQueryResultListener} with {@link ICapabilitiesQueryResultListener2} to ensure
 * both listeners will be treated as single cohesive component.
 *
 */
@Singleton
public class CapabilitiesQueryResultDelegator
        implements ICapabilitiesQueryResultListener2  {

  //region ********************** Class fields **********************

  /**
   * Tag for logging
   */
  private static final String TAG = "CapabilitiesQueryResultDelegator";

  //endregion

  //region ********************** Class properties **********************

  /**
   * First listener to delegate.
   */
  private ICapabilitiesQueryResultListener mListener1;

  /**
   * Second listener to delegate.
   */
  private ICapabilitiesQueryResultListener2 mListener2;

  //endregion

  //region ********************** Constructors **********************

  /**
   * Public constructor assigns object dependencies.
   *
   * @param listenr1 first listener to delegate, see {@link ICapabilitiesQueryResultListener}
   * @param listener2 second listener to delegate, see {@link ICapabilitiesQueryResultListener2}
   */
  @Inject
  public CapabilitiesQueryResultDelegator(ICapabilitiesQueryResultListener listenr1,
          @Named("NotDelegator") ICapabilitiesQueryResultListener2 listener2) {
    // Both listeners are required; a null one fails construction with NullPointerException rather
    // than failing at the first delegated call.
    mListener1 = Preconditions.checkNotNull(listenr1);
    mListener2 = Preconditions.checkNotNull(listener2);
  }

  //endregion


  //region ********************** Implementation of ICapabilitiesQueryResultListener2 **********************

  @Override
  public void onResult(URI uri, CapabilitiesInfo capabilities) {
    Log.v(TAG, "onResult(), list" + capabilities);
    // The indicator set is taken here, so a null capabilities argument throws before either
    // listener is told anything. If the first listener throws, the second is not called.
    mListener1.onResult(uri, capabilities.getCapabilityIndicators());
    mListener2.onResult(uri, capabilities);
  }

  @Override
  public void onError(URI uri, Exception e) {
    Log.v(TAG, "onError(URI) " + e);
    mListener1.onError(uri, e);
    mListener2.onError(uri, e);
  }

  @Override
  public void onResult(Set<URI> uris, CapabilitiesInfo capabilities) {
    Log.v(TAG, "onResult(), CapabilitiesInfo: " + capabilities);
    // Same split as the single-URI case: the whole URI set goes to each listener in one call, not
    // once per URI.
    mListener1.onResult(uris, capabilities.getCapabilityIndicators());
    mListener2.onResult(uris, capabilities);
  }

  @Override
  public void onError(Set<URI> uris, Exception e) {
    Log.v(TAG, "onError(Set<URI>)" + e);
    mListener1.onError(uris, e);
    mListener2.onError(uris, e);

  }

  //endregion

}
