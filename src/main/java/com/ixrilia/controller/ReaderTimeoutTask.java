package com.ixrilia.controller;

import java.util.TimerTask;

final class ReaderTimeoutTask extends TimerTask {
    final PacketReader reader;

    ReaderTimeoutTask(PacketReader packetreader) { this.reader = packetreader; }

    @Override
    public final void run() {
        if (!reader.closed) reader.stopQuiet();
        if (reader.timer != null) {
            reader.timer.cancel();
            reader.timer = null;
        }
    }
}
