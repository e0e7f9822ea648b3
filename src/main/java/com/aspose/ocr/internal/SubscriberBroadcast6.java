/*
 * Forwards each event to every subscriber in the owning Broadcaster6's list, in list order, with
 * the same sender and args.
 */
package com.aspose.ocr.internal;

class SubscriberBroadcast6 extends SubscriberBase {
    final Broadcaster6 owner;

    SubscriberBroadcast6(Broadcaster6 owner) {
        this.owner = owner;
    }

    @Override
    public void handle(Object sender, EventArgs args) {
        for (SubscriberBase subscriber : owner.subscribers) {
            subscriber.handle(sender, args);
        }
    }
}
