/*
 * A mutable flag event; AppService reuses one instance for every post.
 */
package com.bratetix.commonapp.application;

/**
 * The state of the service's connection, posted by AppService: connectFailed after five failed tries
 * in a row, cleared when it is connected again.
 */
public class ConnectStatusEvent {

    public boolean connectFailed;
}
