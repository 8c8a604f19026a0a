package com.ss.banmen.stub;

/** Stand-in for the app's API server: the paths of the studio area (see StubServer). */
class StudioRoutes {

	static void register(StubServer server) {
	}
}
