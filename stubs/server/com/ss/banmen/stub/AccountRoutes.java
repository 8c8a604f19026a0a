package com.ss.banmen.stub;

/** Stand-in for the app's API server: the paths of the account area (see StubServer). */
class AccountRoutes {

	static void register(StubServer server) {
	}
}
