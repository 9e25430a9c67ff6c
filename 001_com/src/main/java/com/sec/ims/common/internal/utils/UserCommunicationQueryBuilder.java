/*
 * Collects the text, source and answer choices for an IUserCommunicationQuery and returns a query
 * object that reads them on demand. The object returned by build() reads the builder's fields each
 * time a getter is called, so later setter or addResponse calls on the same builder change queries
 * that were already built. Every setter rejects null with a NullPointerException, but any field
 * never set makes its getter return null.
 */
package com.sec.ims.common.internal.utils;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserCommunicationQueryBuilder {
    private String mTitle;
    private String mBody;
    /**
     * Answers are kept in the order they were added, and duplicates are allowed.
     */
    private List<String> mRepsonses = new ArrayList<String>();
    private String mSource;

    public UserCommunicationQueryBuilder setTitle(String title) {
        Preconditions.checkNotNull(title);
        this.mTitle = title;
        return this;
    }

    public UserCommunicationQueryBuilder setBody(String body) {
        Preconditions.checkNotNull(body);
        this.mBody = body;
        return this;
    }

    public UserCommunicationQueryBuilder addResponse(String response) {
        Preconditions.checkNotNull(response);
        this.mRepsonses.add(response);
        return this;
    }

    public UserCommunicationQueryBuilder addSource(String source) {
        Preconditions.checkNotNull(source);
        this.mSource = source;
        return this;
    }

    /**
     * Each call returns a new query object, but all of them share this builder's fields.
     */
    public IUserCommunicationQuery build() {
        return new IUserCommunicationQuery() {
            @Override
            public String getTitle() {
                return mTitle;
            }

            @Override
            public String getBody() {
                return mBody;
            }

            @Override
            public List<String> getPossibleResponses() {
                // Returns a read-only view rather than a copy, so responses added after build()
                // still appear, while callers cannot change the list through it.
                return Collections.unmodifiableList(mRepsonses);
            }

            @Override
            public String getSource() {
                return mSource;
            }
        };
    }
}
