/*
 * Forwards each event to every subscriber in the owning Broadcaster5's list, in list order, with
 * the same sender and args.
 */
package com.aspose.ocr.internal;

class SubscriberBroadcast5 extends SubscriberBase {
    final Broadcaster5 owner;

    SubscriberBroadcast5(Broadcaster5 owner) {
        this.owner = owner;
    }

    @Override
    public void handle(Object sender, EventArgs args) {
        for (SubscriberBase subscriber : owner.subscribers) {
            subscriber.handle(sender, args);
        }
    }
}
