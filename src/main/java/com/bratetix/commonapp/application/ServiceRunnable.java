/*
 * Runnable that calls connect on the given AppService's connector when run.
 */
package com.bratetix.commonapp.application;

class ServiceRunnable implements Runnable {
    final AppService service;


    ServiceRunnable(AppService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.connector.connect();
    }
}
