/*
 * Checks that an AsdlGuideInfo written to a Parcel reads back its road name and remaining arrival
 * time, and that CREATOR reads no more than was written.
 */
package com.autonavi.asdl.api.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The guide info handed across processes: what CREATOR reads back of what writeToParcel wrote. */
@RunWith(RobolectricTestRunner.class)
public class AsdlGuideInfoTest {
	@Test
	public void aParcelledGuideInfoComesBackWithItsRoadNameAndLeavesTheRestOfTheParcelInPlace() {
		Parcel parcel = Parcel.obtain();
		new AsdlGuideInfo(null, 350, 40, 12000, 900, "长安街").writeToParcel(parcel, 0);
		// A trailing string shows where the read stops, because it must be the next value read.
		parcel.writeString("next");
		parcel.setDataPosition(0);
		AsdlGuideInfo read = AsdlGuideInfo.CREATOR.createFromParcel(parcel);
		assertEquals("长安街", read.nextRoadName);
		assertEquals(900, read.totalRemainArrivalTime);
		assertEquals("next", parcel.readString());
		parcel.recycle();
	}
}
