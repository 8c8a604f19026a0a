package com.ss.banmen.stub;

/** Stand-in for the app's API server: the paths of the money area (see StubServer). */
class MoneyRoutes {

	static void register(StubServer server) {
	}
}
