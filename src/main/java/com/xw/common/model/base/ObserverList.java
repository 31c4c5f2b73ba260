/*
 * Base Subject that keeps its observers in a copy-on-write list, so the list can be iterated while
 * observers register or leave.
 */
package com.xw.common.model.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObserverList implements Subject {
    protected List<Observer> observers = new CopyOnWriteArrayList<Observer>();

    @Override
    public void registerObserver(Observer observer) {
        // Skips an observer that is already present, so each is stored once. Removing one that is
        // absent changes nothing.
        if(!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void unregisterObserver(Observer observer) {
        observers.remove(observer);
    }
}
