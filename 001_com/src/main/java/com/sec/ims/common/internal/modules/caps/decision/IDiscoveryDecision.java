/*
 * Declares the policy queries that capability discovery asks. They cover whether presence
 * discovery and fallback are allowed, which capabilities to request, and how fresh cached caps
 * are. They also cover reschedule limits for failed requests and capability exchange rate limits.
 * A nested callback delivers asynchronous capability results per URI, either as a set or as an
 * exception.
 */
package com.sec.ims.common.internal.modules.caps.decision;

import com.sec.ims.common.external.business.caps.FreshnessState;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;

import java.net.URI;
import java.util.Date;
import java.util.Set;

public interface IDiscoveryDecision {

  /**
   * DiscoveryDecisionController returns true only when presence is configured as the default
   * mechanism and appears among the device's own capabilities.
   */
  boolean canDiscoverByPresence();

  /**
   * The configured setting takes precedence; the MNO decision answers when none is configured.
   */
  boolean canFallback();

  /**
   * Capability indicators to request for a non-RCS endpoint.
   *
   * @return Capability indicators to request for a non-RCS endpoint.
   */
  Set<CapabilityIndicator> capabilitiesForNonRcs();

  /**
   * Capabilities to request when phone is offline.
   *
   * @return Capabilities to request when phone is offline.
   * @throws NullPointerException When one or more parameter is null.
   */
  Set<CapabilityIndicator> capabilitiesForNotRegistered(final Set<CapabilityIndicator> previousIndicators) throws NullPointerException;

  /**
   * Returns the compliance between a RCS specification and a set of
   * {@link CapabilityIndicator}.
   *
   * @param indicators
   *          The capabilities to compare with
   * @return True if the capabilities match an RCS enabled user
   * @throws NullPointerException
   *           When one or more parameter is null.
   * @throws IllegalArgumentException
   *           When one or more capability is invalid.
   */
  boolean isCorrespondingToRcsEnabledUser(final Set<CapabilityIndicator> indicators) throws NullPointerException, IllegalArgumentException;

  /**
   * Gets the freshness state of caps relative to a timestamp in
   * {@link FreshnessState}.
   * 
   * @param timestamp
   *          The time the caps were obtained.
   * @return {@link FreshnessState#LIVE} if caps based on given timestamp is
   *         live, {@link FreshnessState#FRESH} if caps based on given timestamp
   *         is fresh or {@link FreshnessState#EXPIRED} if caps based on given
   *         timestamp is expired.
   */
  FreshnessState getCapsFreshness(Date timestamp);

  /**
   * The border comes from the configured expiry: now minus that many seconds, or one day ahead of
   * now when none is configured.
   */
  Date getTimestampForCapabilityExpiryCurrentBorderByCapabilityInfoExpiry();

  /**
   * The border comes from the MNO expiry: now minus its seconds.
   */
  Date getTimestampForCapabilityExpiryCurrentBorderByMnoCustomization();

  int getRescheduleIntervalForOptionsFailuresMs();

  int getMaxNumberOfRescheduleAttemptsForOptionsFailures();

  /**
   * Fixed at 5000 ms and 5 attempts in DiscoveryDecisionController, separate from the general
   * OPTIONS failure values.
   */
  int getRescheduleTimeoutForOptions403ForbiddenMs();

  int getMaxNumberOfRescheduleAttemptsForOptions403Forbidden();

  int getRescheduleIntervalForOwnCapsSetFailuresMs();

  int getMaxNumberOfRescheduleAttemptsForOwnCapsSetFailures();

  int getPollingPeriod();

  /**
   * Configured values override the MNO values for both the rate and its period.
   */
  int getCapabilityExchangeRatePeriod();

  int getCapabilityExchangeRate();

  int getMinimumTimeBetweenSubsequentCapabilityExchangeNetworkRequests();

  /**
   * Callback receiving the capabilities of a URI.
   * 
   */
  interface IGetCapsCallback {
	/**
	 * Called with the capabilities of the URI.
	 * 
	 * @param uri
	 *            The URI which requests capability.
	 * @param caps
	 *            Capabilities of the URI.
	 */
	void onResult(URI uri, Set<CapabilityIndicator> caps);

	/**
	 * The asynchronous task of getting capabilities failed.
	 * 
	 * @param uri
	 *            The URI which requests capability.
	 * @param e
	 *            The exception.
	 */
	void onError(URI uri, Exception e);
  }

  /**
   * Returns the version held by the configuration cache, logged on each call.
   */
  String getConfigurationVersion();

}
