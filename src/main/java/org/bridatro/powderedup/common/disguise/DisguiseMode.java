/*
 * Lists the three disguise modes, each recording whether it copies the target's name, skin or
 * both, with a charge cost that rises with what is copied: 360, 600 and 840.
 */
package org.bridatro.powderedup.common.disguise;

public enum DisguiseMode {
	NAME(true, false, 360),
	SKIN(false, true, 600),
	BOTH(true, true, 840);

	private final boolean copiesName;
	private final boolean copiesSkin;
	private final int requiredCharge;

	DisguiseMode(boolean copiesName, boolean copiesSkin, int requiredCharge) {
		this.copiesName = copiesName;
		this.copiesSkin = copiesSkin;
		this.requiredCharge = requiredCharge;
	}

	public boolean copiesName() {
		return copiesName;
	}

	public boolean copiesSkin() {
		return copiesSkin;
	}

	public int requiredCharge() {
		return requiredCharge;
	}
}
