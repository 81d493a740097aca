package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

/** NeoForge stand-in: posted once the server has stopped. */
public class ServerStoppedEvent extends Event {}
