package com.autonavi.xmgd.manager;

import com.autonavi.xm.navigation.engine.dto.GPoi;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders POIs by name in pinyin order (the Chinese collation); POIs without a name go last.
 */
class PoiSortComparator implements Comparator<GPoi> {
	private PoiManager owner;
	private Collator collator = Collator.getInstance(Locale.CHINA);

	PoiSortComparator(PoiManager owner) {
		this.owner = owner;
	}

	@Override
	public int compare(GPoi poi1, GPoi poi2) {
		String name1 = poi1 == null ? null : poi1.szName;
		String name2 = poi2 == null ? null : poi2.szName;
		if (name1 == null || name1.length() == 0) {
			return (name2 == null || name2.length() == 0) ? 0 : 1;
		}
		if (name2 == null || name2.length() == 0) {
			return -1;
		}
		return collator.compare(name1, name2);
	}
}
