/*
 * Tests model events through separate accept and reject predicates.
 */
package com.xw.fwcore.interfaces;

import com.xw.fwcore.model.ModelEvent;

public interface IDataFilter {
    boolean accept(ModelEvent event);
    boolean reject(ModelEvent event);
}
