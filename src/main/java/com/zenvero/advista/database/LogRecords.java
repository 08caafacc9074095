package com.zenvero.advista.database;

/** The log rows LogStorage reads back. */
public final class LogRecords {
    private LogRecords() {
    }

    /** One log_table row: its _id and its decrypted content. */
    public static final class Entry {
        public final int rowId;
        public final String content;

        public Entry(int rowId, String content) {
            this.rowId = rowId;
            this.content = content;
        }
    }
}
