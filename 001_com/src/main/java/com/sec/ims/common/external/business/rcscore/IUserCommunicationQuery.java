package com.sec.ims.common.external.business.rcscore;

import java.util.List;

/**
 * Interface to be addressed from {@link IUserCommunicationCallback} to signal different pieces of the message shown to the user.
 *
 */
public interface IUserCommunicationQuery {

    /**
     * @return Title of the query/question.
     */
    String getTitle();

    /**
     * @return Information that helps the user to understand the meaning of the query/question.
     */
    String getBody();

    /**
     * Collection of possible responses to the query. Values will be in the same order as shown to the user (e.g. in a query the value at
     * position 0 will be positioned before the value at position 1, ...}.
     */
    List<String> getPossibleResponses();

    /**
     * @return Source of the query. May be used, for example, to distinguish different queries from each other.
     */
    String getSource();

}
