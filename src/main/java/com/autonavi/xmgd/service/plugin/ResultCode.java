package com.autonavi.xmgd.service.plugin;

/**
 * OK means success, and each other constant names one failure cause.
 */
enum ResultCode {
	OK,
	/** fail */ 
	ERR_FAIL,
	/** already running */ 
	ERR_RUNNING,
	/** no data */
	ERR_NO_DATA,
	/** not started yet */
	ERR_NO_START_UP,
	/** no route info was found. */
	ERR_NO_ROUTE ,
	/** get route message failed. */
	ERR_NO_ROUTE_INFO,
	/** Parameter invalidate. */
	ERR_BAD_PARAM
}
