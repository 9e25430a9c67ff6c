/*
 * Holds the active EUC queries in a map keyed by query id, so the core can look them up, walk all
 * of them and drop each one as it finishes. Loaded dialog data is merged only into persistent
 * requests already held here; ids not in the map and queries of any other type are skipped without
 * error.
 */
package com.sec.ims.common.internal.modules.rcscore.business.euc;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IDialogData;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

@Singleton
public class EUCCache implements IEUCCache {

	private Map<String, IEUCQuery> mEUCMap = Maps.newHashMap();

	@Inject
	public EUCCache() {
	}

	@Override
	public void put(IEUCQuery euc) {
		// An entry with the same id is overwritten.
		mEUCMap.put(euc.getId(), euc);
	}

	@Override
	public void putDialogData(List<? extends IDialogData> dialogList) {
		Preconditions.checkNotNull(dialogList);
		for (IDialogData dialog : dialogList) {
			IEUCQuery handle = mEUCMap.get(dialog.getId());
			if (handle != null) {
				if (EUCType.REQUEST_PERSISTENT.equals(handle.getType())) {
					handle.addDialogData(dialog);
				}
			}
		}
	}

	@Override
	public @Nullable IEUCQuery get(String eucId) {
		return mEUCMap.get(eucId);
	}

	@Override
	public Iterable<? extends IEUCQuery> getAll() {
		// The live values view is returned, so putting or removing while a caller iterates it
		// breaks that iteration.
		return mEUCMap.values();
	}

	@Override
	public @Nullable IEUCQuery remove(String eucId) {
		return mEUCMap.remove(eucId);
	}

	@Override
	public void clearData() {
		mEUCMap.clear();
	}
}
