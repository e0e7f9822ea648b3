/*
 * Forwards each event to every subscriber in the owning Broadcaster4's list, in list order, with
 * the same sender and args.
 */
package com.aspose.ocr.internal;

class SubscriberBroadcast4 extends SubscriberBase {
    final Broadcaster4 owner;

    SubscriberBroadcast4(Broadcaster4 owner) {
        this.owner = owner;
    }

    @Override
    public void handle(Object sender, EventArgs args) {
        for (SubscriberBase subscriber : owner.subscribers) {
            subscriber.handle(sender, args);
        }
    }
}
