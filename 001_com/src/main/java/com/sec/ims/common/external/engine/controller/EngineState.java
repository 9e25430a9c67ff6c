/*
 * Lifecycle states of the engine, which IEngine reports and moves between.
 */
package com.sec.ims.common.external.engine.controller;

/**
 * This enum describes the different states the engine can be in.
 */
public enum EngineState {
    OFF,

    SHUTTING_DOWN,

    BOOTING,

    BOOTED,

    MODIFYING_REGISTRATION,

    REGISTERED,

    AWAITING_BEARER,

    UNREGISTERING

}
