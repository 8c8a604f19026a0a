package com.ss.banmen.stub;

/** Stand-in for the app's API server: the paths of the consult area (see StubServer). */
class ConsultRoutes {

	static void register(StubServer server) {
	}
}
