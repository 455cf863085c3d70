/*
 * User-level commands: none, connect, disconnect and close; no values attached.
 */
package com.elveria.lcr.iq.sdk.lc.api.constants;

public enum USER_COMMANDS {
	NONE,
	
	CONNECT,
	DISCONNECT,
    CLOSE
}
