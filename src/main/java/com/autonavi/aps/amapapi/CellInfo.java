/*
 * Fills a key table from TelephonyManager with the network operator code and the serving cell's
 * location. It also keeps a string of the neighbouring cells read from getAllCellInfo. The
 * constructor calls refresh(), so values are there as soon as the object exists. Each refresh
 * empties both outputs before reading again, so data from an earlier call never mixes with new
 * data.
 */
package com.autonavi.aps.amapapi;

import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.Hashtable;
import java.util.List;

/**
 * The phone's serving cell as text values (mcc, mnc, lac, cellid for gsm; sid, nid, bid for cdma;
 * absent values are "") and the neighbouring cells in `records`: "cellid,dbm" entries joined with
 * "*". refresh() reads them again from the telephony service.
 */
public class CellInfo {
	private final TelephonyManager telephony;
	/**
	 * A Hashtable cannot hold null values; this is fine here because String.valueOf and substring
	 * never return null.
	 */
	private final Hashtable<String, String> values = new Hashtable<String, String>();
	public String records = "";

	public CellInfo(TelephonyManager telephony) {
		this.telephony = telephony;
		refresh();
	}

	/**
	 * Missing keys give "" instead of null, so callers can append the result without a check.
	 */
	public CharSequence get(String key) {
		String v = values.get(key);
		return v == null ? "" : v;
	}

	public void refresh() {
		// Clearing first matters when the phone switches between gsm and cdma: otherwise
		// lac/cellid and sid/nid/bid from different cells could both be present.
		values.clear();
		records = "";
		if (telephony == null) {
			return;
		}
		try {
			String op = telephony.getNetworkOperator();
			// The operator code is the mcc (first three digits) followed by a two- or three-digit
			// mnc. For example, "31026" gives mcc "310" and mnc "26". Shorter codes, such as ""
			// when not registered, set neither key.
			if (op != null && op.length() >= 5) {
				values.put("mcc", op.substring(0, 3));
				values.put("mnc", op.substring(3));
			}
			CellLocation cell = telephony.getCellLocation();
			if (cell instanceof GsmCellLocation) {
				values.put("lac", String.valueOf(((GsmCellLocation) cell).getLac()));
				values.put("cellid", String.valueOf(((GsmCellLocation) cell).getCid()));
			} else if (cell instanceof CdmaCellLocation) {
				CdmaCellLocation cdma = (CdmaCellLocation) cell;
				values.put("sid", String.valueOf(cdma.getSystemId()));
				values.put("nid", String.valueOf(cdma.getNetworkId()));
				values.put("bid", String.valueOf(cdma.getBaseStationId()));
			}
			List<android.telephony.CellInfo> all = telephony.getAllCellInfo();
			if (all != null) {
				StringBuilder sb = new StringBuilder();
				for (android.telephony.CellInfo ci : all) {
					// The registered (serving) cell is already described in values, so only
					// neighbours go into records.
					if (ci.isRegistered()) {
						continue;
					}
					// Cell types other than gsm, wcdma and lte keep cid -1 and are dropped by the
					// check below.
					long cid = -1;
					int dbm = 0;
					if (ci instanceof android.telephony.CellInfoGsm) {
						CellIdentityGsm id = ((android.telephony.CellInfoGsm) ci).getCellIdentity();
						cid = id.getCid();
						dbm = ((android.telephony.CellInfoGsm) ci).getCellSignalStrength().getDbm();
					} else if (ci instanceof android.telephony.CellInfoWcdma) {
						CellIdentityWcdma id = ((android.telephony.CellInfoWcdma) ci).getCellIdentity();
						cid = id.getCid();
						dbm = ((android.telephony.CellInfoWcdma) ci).getCellSignalStrength().getDbm();
					} else if (ci instanceof android.telephony.CellInfoLte) {
						CellIdentityLte id = ((android.telephony.CellInfoLte) ci).getCellIdentity();
						cid = id.getCi();
						dbm = ((android.telephony.CellInfoLte) ci).getCellSignalStrength().getDbm();
					}
					// Integer.MAX_VALUE is the platform's value for an unavailable identity.
					if (cid < 0 || cid == Integer.MAX_VALUE) {
						continue;
					}
					// The separator goes only between entries. For example, cells 1234 at -85 dBm
					// and 5678 at -97 dBm give "1234,-85*5678,-97".
					if (sb.length() > 0) {
						sb.append('*');
					}
					sb.append(cid).append(',').append(dbm);
				}
				// When getAllCellInfo returns null, records stays "" from the clear above.
				records = sb.toString();
			}
		} catch (SecurityException e) {
			// without the location permission only the operator is known
		}
	}
}
