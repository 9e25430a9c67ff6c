/*
 * Provides the OrmLite DAO for URI capabilities, plus a query for the capability services linked
 * to one URI. A subquery on the URI-to-service join table selects the capability service ids whose
 * join rows name the URI capability. The outer query then returns the capability services whose id
 * is in that set, run through the capability service DAO.
 */
package com.sec.ims.android.ormlite.caps.dao;

import com.google.common.base.Preconditions;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.sec.ims.common.internal.modules.caps.persistence.CapabilityService;
import com.sec.ims.common.internal.modules.caps.persistence.UriCapability;
import com.sec.ims.common.internal.modules.caps.persistence.UriCapabilityService;

import java.sql.SQLException;
import java.util.List;

public class UriCapabilityDao extends BaseDaoImpl<UriCapability, Long> implements
        IUriCapabilityDao {

    public UriCapabilityDao(ConnectionSource connectionSource)
            throws SQLException {
        super(connectionSource, UriCapability.class);
    }

    /**
     * The table config lets OrmLite build this DAO from configuration instead of reading the
     * entity class.
     */
    public UriCapabilityDao(ConnectionSource connectionSource,
            DatabaseTableConfig<UriCapability> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }

    @Override
    public List<CapabilityService> queryAllCapabilityService(
            UriCapability uriCapability) throws SQLException, NullPointerException {
        // throw NPE instead of returning null
        Preconditions.checkNotNull(uriCapability, "URI capability cannot be null");

        // The query is prepared first and then executed by a separate DAO for the capability
        // service class; a URI with no join rows gives an empty list.
        PreparedQuery<CapabilityService> pQuery = allCapabilityServiceForUriQuery(uriCapability);

        BaseDaoImpl<CapabilityService, Long> dao = (BaseDaoImpl<CapabilityService, Long>) DaoManager.createDao(connectionSource,
                CapabilityService.class);

        return dao.query(pQuery);
    }

    private PreparedQuery<CapabilityService> allCapabilityServiceForUriQuery(
            UriCapability uriCapability) throws SQLException {

        // Example: with join rows (uri 3, service 10), (uri 3, service 11) and (uri 4, service
        // 10), querying uri 3 selects service ids {10, 11}.
        BaseDaoImpl<UriCapabilityService, Long> daoUriCapServ = (BaseDaoImpl<UriCapabilityService, Long>) DaoManager.createDao(connectionSource, UriCapabilityService.class);
        QueryBuilder<UriCapabilityService, Long> uriCapabilitiesService = daoUriCapServ.queryBuilder();
        // eq receives the URI capability entity itself; OrmLite matches a foreign object by its
        // id, so the argument needs a valid id.
        uriCapabilitiesService.selectColumns("capability_service_id")
                .where()
                .eq("uri_capability_id", uriCapability);

        BaseDaoImpl<CapabilityService, Long> dao = (BaseDaoImpl<CapabilityService, Long>) DaoManager.createDao(connectionSource, CapabilityService.class);
        QueryBuilder<CapabilityService, Long> caps = dao.queryBuilder();
        // Only services whose id appears in the subquery result are returned, for example services
        // 10 and 11 for uri 3.
        caps.where().in("id", uriCapabilitiesService);

        return caps.prepare();
    }

}
