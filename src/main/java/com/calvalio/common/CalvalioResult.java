package com.calvalio.common;

/**
 * Result codes of the game server's answers and of RPC's result map.
 */
public enum CalvalioResult {
	OK(0),
	FALSE(-1);

	public final int code;

	CalvalioResult(int code) {
		this.code = code;
	}
}
