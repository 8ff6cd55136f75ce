/*
 * Fires from the reader's timer: stops the reader unless its handshake has already ended, then
 * cancels and clears its timer.
 */
package com.ixrilia.controller;

import java.util.TimerTask;

final class ReaderTimeoutTask extends TimerTask {
    final PacketReader reader;

    ReaderTimeoutTask(PacketReader reader) { this.reader = reader; }

    @Override
    public final void run() {
        if (!reader.closed) reader.stopQuiet();
        if (reader.timer != null) {
            reader.timer.cancel();
            reader.timer = null;
        }
    }
}
