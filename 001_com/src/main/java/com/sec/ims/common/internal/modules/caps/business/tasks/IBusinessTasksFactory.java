/*
 * Declares one creation method per task, taking the @Assisted constructor parameters (the URIs and
 * the callback), while the other constructor dependencies come from injection. The declared
 * exceptions match the constructor checks: NullPointerException for null arguments, and
 * IllegalArgumentException where an empty URI set is rejected.
 */
package com.sec.ims.common.internal.modules.caps.business.tasks;

import java.net.URI;
import java.util.Set;

public interface IBusinessTasksFactory {
  public GetForceRefreshedCapsTask createGetForceRefreshedCapsTask(Set<URI> uris,
      IGetForceRefreshedCapsTaskCallback taskCallback)
      throws NullPointerException, IllegalArgumentException;

  public GetForceRefreshedCapsTask2 createGetForceRefreshedCapsTask2(Set<URI> uris,
      IGetForceRefreshedCapsTaskCallback2 taskCallback)
      throws NullPointerException, IllegalArgumentException;

  public GetLastCapsTask createGetLastCapsTask(Set<URI> uris,
      IGetLastCapsTaskCallback taskCallback)
      throws NullPointerException, IllegalArgumentException;

  public GetLastCapsTask2 createGetLastCapsTask2(Set<URI> uris,
      IGetLastCapsTaskCallback2 taskCallback)
      throws NullPointerException, IllegalArgumentException;

  public GetRcsEnabledStatusTask createGetRcsEnabledStatusTask(Set<URI> uris,
      IGetStatusTaskCallback taskCallback)
      throws NullPointerException, IllegalArgumentException;

  /**
   * Takes only a callback, because this task reads all RCS-enabled URIs and has no URI set to
   * check.
   */
  public GetRcsEnabledUrisTask createGetRcsEnabledUrisTask(IGetUrisTaskCallback taskCallback)
      throws NullPointerException;

  public GetRcsOnlineStatusTask createGetRcsOnlineStatusTask(Set<URI> uris,
      IGetStatusTaskCallback taskCallback)
      throws NullPointerException, IllegalArgumentException;

  /**
   * Takes only a callback; with no URI set, only NullPointerException is declared.
   */
  public GetRcsOnlineUrisTask createGetRcsOnlineUrisTask(IGetUrisTaskCallback taskCallback)
      throws NullPointerException;

  public GetTimestampsTask createGetTimestampsTask(Set<URI> uris,
      IGetTimestampsForCapsTaskCallback taskCallback)
      throws NullPointerException, IllegalArgumentException;
}
