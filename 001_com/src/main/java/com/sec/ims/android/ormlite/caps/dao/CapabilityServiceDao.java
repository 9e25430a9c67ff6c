/*
 * Provides the OrmLite DAO for capability services, plus a query for the media capabilities linked
 * to a service. The link goes through the service-to-media join table. A subquery selects the
 * media capability ids whose join rows name the service. The outer query returns the media
 * capabilities whose id is in that set.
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
import com.sec.ims.common.internal.modules.caps.persistence.MediaCapability;
import com.sec.ims.common.internal.modules.caps.persistence.ServiceMediaCapability;

import java.sql.SQLException;
import java.util.List;

public class CapabilityServiceDao extends BaseDaoImpl<CapabilityService, Long> implements
        ICapabilityServiceDao {

    public CapabilityServiceDao(ConnectionSource connectionSource)
            throws SQLException {
        super(connectionSource, CapabilityService.class);
    }

    /**
     * The table config lets OrmLite build this DAO from configuration instead of reading the
     * entity class.
     */
    public CapabilityServiceDao(ConnectionSource connectionSource,
            DatabaseTableConfig<CapabilityService> tableConfig)
            throws SQLException {
        super(connectionSource, tableConfig);
    }

    @Override
    public List<MediaCapability> queryAllMediaCapability(
            CapabilityService capabilityService) throws SQLException, NullPointerException {

        // A null service is rejected with NullPointerException before any query is built.
        Preconditions.checkNotNull(capabilityService, "Capability service cannot be null");

        PreparedQuery<MediaCapability> pQuery = allMediaCapabilitiesForCapabilityServiceQuery(capabilityService);
        // A service with no join rows gives an empty list, not null.
        BaseDaoImpl<MediaCapability, Long> dao = (BaseDaoImpl<MediaCapability, Long>) DaoManager.createDao(connectionSource,
                MediaCapability.class);
        return dao.query(pQuery);
    }

    private PreparedQuery<MediaCapability> allMediaCapabilitiesForCapabilityServiceQuery(
            CapabilityService capabilityService) throws SQLException {
        // Example: with join rows (service 5, media 2), (service 5, media 7) and (service 6, media
        // 2), querying service 5 yields the subquery ids {2, 7}.
        BaseDaoImpl<ServiceMediaCapability, Long> daoMediaCapServ = (BaseDaoImpl<ServiceMediaCapability, Long>) DaoManager.createDao(connectionSource, ServiceMediaCapability.class);
        QueryBuilder<ServiceMediaCapability, Long> mediaCapService = daoMediaCapServ.queryBuilder();
        // The service entity itself is passed to eq; OrmLite compares a foreign object by its id,
        // so the argument must carry a valid id.
        mediaCapService
                .selectColumns("media_capability_id")
                .where()
                .eq("capability_service_id",
                        capabilityService);

        BaseDaoImpl<MediaCapability, Long> dao = (BaseDaoImpl<MediaCapability, Long>) DaoManager.createDao(connectionSource,
                MediaCapability.class);
        QueryBuilder<MediaCapability, Long> query = dao.queryBuilder();
        // media capabilities linked to the given service
        query.where().in("id", mediaCapService);

        // The prepared query is then run against the media capability DAO, which returns the rows
        // whose id was selected, such as media 2 and 7 in the example.
        return query.prepare();
    }

}
