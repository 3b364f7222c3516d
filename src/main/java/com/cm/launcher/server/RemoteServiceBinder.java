/*
 * Binder that the service hands out, answering getCounter with the service's counter field.
 */
package com.cm.launcher.server;

final class RemoteServiceBinder extends RemoteServiceStub {

	final UninstalledRemoteService service;

	RemoteServiceBinder(UninstalledRemoteService service) {
		this.service = service;

	}

	public final int getCounter() {
		return service.counter;
	}

}
