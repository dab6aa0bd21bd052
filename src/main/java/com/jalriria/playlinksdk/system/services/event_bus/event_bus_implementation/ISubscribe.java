/*
 * Runtime retention is required because EventBus finds these annotations by reflection. threadMode
 * has no default, so every use must name one.
 */
package com.jalriria.playlinksdk.system.services.event_bus.event_bus_implementation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-parameter method that EventBus calls with every posted event of the parameter's
 * type or a subtype.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ISubscribe {
    ThreadMode threadMode();
}
