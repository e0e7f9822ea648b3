/*
 * Forwards each event to every subscriber in the owning Broadcaster3's list, in list order, with
 * the same sender and args.
 */
package com.aspose.ocr.internal;

class SubscriberBroadcast3 extends SubscriberBase {
    final Broadcaster3 owner;

    SubscriberBroadcast3(Broadcaster3 owner) {
        this.owner = owner;
    }

    @Override
    public void handle(Object sender, EventArgs args) {
        for (SubscriberBase subscriber : owner.subscribers) {
            subscriber.handle(sender, args);
        }
    }
}
