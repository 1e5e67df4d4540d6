package com.belderix.iydcore.event.handler;

/** Named (by class name) in a BookEvent as what ends the flow once the book is open. */
public class FinishHandler {
}
