package com.ss.banmen.stub;

/** Stand-in for the app's API server: the paths of the needs area (see StubServer). */
class NeedsRoutes {

	static void register(StubServer server) {
	}
}
