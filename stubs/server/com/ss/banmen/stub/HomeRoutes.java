package com.ss.banmen.stub;

/** Stand-in for the app's API server: the paths of the home area (see StubServer). */
class HomeRoutes {

	static void register(StubServer server) {
	}
}
