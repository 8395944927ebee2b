package dormerix.system;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * A record store of one record, read and written as a data stream.
 */
public final class RecordStore2 {
    private String name;
    private DataInputStream input = null;
    private ByteArrayOutputStream bytes = null;
    private DataOutputStream output = null;

    private RecordStore2(String name) {
        this.name = name;
    }

    /* opens the store for reading; the input stream is null when nothing was saved */
    public static RecordStore2 openForRead(String name) {
        RecordStore2 store = new RecordStore2(name);
        try {
            RecordStore rs = RecordStore.openRecordStore(name, false);
            // Only record 1 is read, the first ID in a record store. A missing store or record, or
            // any other failure, leaves input null.
            if (rs.getNumRecords() > 0) {
                store.input = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            // no such store yet
        }
        return store;
    }

    /* opens the store for writing; what is written is saved by close() */
    public static RecordStore2 openForWrite(String name) {
        RecordStore2 store = new RecordStore2(name);
        // Writes stay in memory; nothing reaches the record store until close.
        store.bytes = new ByteArrayOutputStream();
        store.output = new DataOutputStream(store.bytes);
        return store;
    }

    public DataInputStream getInputStream() {
        return input;
    }

    public DataOutputStream getOutputStream() {
        return output;
    }

    /**
     * A store opened for reading does nothing here. The first close adds the record and later ones
     * overwrite record 1. Failures are only printed, so the caller sees no error.
     */
    public void close() {
        if (output == null) {
            return;
        }
        try {
            byte[] data = bytes.toByteArray();
            RecordStore rs = RecordStore.openRecordStore(name, true);
            try {
                if (rs.getNumRecords() == 0) {
                    rs.addRecord(data, 0, data.length);
                } else {
                    rs.setRecord(1, data, 0, data.length);
                }
            } finally {
                // The store is closed even when writing the record fails.
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
            // nothing to delete
        }
    }
}
