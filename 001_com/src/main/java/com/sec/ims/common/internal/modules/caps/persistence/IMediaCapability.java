/*
 * Accessor contract for a media capability record: a numeric id and a name.
 */
package com.sec.ims.common.internal.modules.caps.persistence;

public interface IMediaCapability {

    Long getId();

    void setId(Long id);

    String getName();

    void setName(String name);

}
