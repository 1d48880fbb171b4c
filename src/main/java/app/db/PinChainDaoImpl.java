/*
 * Maps Pin and Chain objects to rows of pins_table and chains_table through Room. The constructor
 * builds six reusable statement objects against the one RoomDatabase: an insert adapter and an
 * update adapter for each entity, and one delete-by-id statement per table. Each write method
 * wraps one of them in a transaction. The two read methods return LiveData that runs a SELECT
 * again whenever the invalidation tracker reports a change to its table. A chain's nodes are kept
 * in one text column, converted with Utils.serializeNodes on write and Utils.parseNodes on read.
 */
package app.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.shared.util.support.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes pins_table and chains_table. Every write calls the database in the same order:
 * assertNotSuspendingTransaction(), beginTransaction(), the statement, setTransactionSuccessful(),
 * and finally endTransaction().
 */
public final class PinChainDaoImpl implements PinChainDao {

    /**
     * Shared by every adapter and statement below; all transactions and queries go through it.
     */
    public final RoomDatabase database;

    public final ChainMarker converters = new ChainMarker();

    public final EntityInsertionAdapter<Pin> pinInsertionAdapter;

    public final EntityInsertionAdapter<Chain> chainInsertionAdapter;

    public final EntityDeletionOrUpdateAdapter<Pin> pinUpdateAdapter;

    public final EntityDeletionOrUpdateAdapter<Chain> chainUpdateAdapter;

    public final SharedSQLiteStatement pinDeleteStatement;

    public final SharedSQLiteStatement chainDeleteStatement;

    public PinChainDaoImpl(RoomDatabase database) {
        this.database = database;
        // Parameter positions 1 to 7 follow the column list in createQuery(), so reordering one
        // side without the other would write values into the wrong columns.
        pinInsertionAdapter = new EntityInsertionAdapter<Pin>(database) {
            // The nullable strings name, group and description are bound with bindNull when null,
            // because the platform's bindString rejects null. Latitude, longitude, color and pinId
            // are bound without a null check.
            @Override
            public void bind(SupportSQLiteStatement stmt, Pin pin) {
                String name = pin.getName();
                if (name == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, name);
                }
                stmt.bindDouble(2, pin.latitude);
                stmt.bindDouble(3, pin.longitude);
                stmt.bindLong(4, pin.getColor());
                stmt.bindLong(5, pin.pinId);
                String group = pin.group;
                if (group == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, group);
                }
                String description = pin.description;
                if (description == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, description);
                }
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL in pinId when the bound id is 0. For example, a Pin
                // with pinId 0 is inserted with a NULL id, while pinId 42 is stored as 42. OR
                // ABORT makes a constraint conflict throw, and the row is not written.
                return "INSERT OR ABORT INTO `pins_table` (`name`,`latitude`,`longitude`,`color`,`pinId`,`group`,`description`) VALUES (?,?,?,?,nullif(?, 0),?,?)";
            }
        };
        chainInsertionAdapter = new EntityInsertionAdapter<Chain>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Chain chain) {
                String name = chain.getName();
                if (name == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, name);
                }
                // The node list goes into the single data column as the string
                // Utils.serializeNodes returns. getChains() turns it back with Utils.parseNodes,
                // so the two must stay in step.
                stmt.bindString(2, Utils.serializeNodes(chain.nodes));
                stmt.bindLong(3, chain.getColor());
                stmt.bindLong(4, chain.chainId);
                String group = chain.group;
                if (group == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, group);
                }
                // cyclical is stored as an integer: 1 for true and 0 for false.
                stmt.bindLong(6, chain.cyclical ? 1 : 0);
                String description = chain.description;
                if (description == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, description);
                }
            }

            @Override
            public String createQuery() {
                // As for pins, a chainId of 0 is stored as NULL through nullif.
                return "INSERT OR ABORT INTO `chains_table` (`name`,`data`,`color`,`chainId`,`group`,`cyclical`,`description`) VALUES (?,?,?,nullif(?, 0),?,?,?)";
            }
        };
        // Binds the same seven values as the insert adapter, then binds the id again at position 8
        // for the WHERE clause.
        pinUpdateAdapter = new EntityDeletionOrUpdateAdapter<Pin>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Pin pin) {
                String name = pin.getName();
                if (name == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, name);
                }
                stmt.bindDouble(2, pin.latitude);
                stmt.bindDouble(3, pin.longitude);
                stmt.bindLong(4, pin.getColor());
                stmt.bindLong(5, pin.pinId);
                String group = pin.group;
                if (group == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, group);
                }
                String description = pin.description;
                if (description == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, description);
                }
                // Position 8 is the WHERE key, and position 5 sets pinId to the same value. For
                // pinId 7 the statement sets pinId = 7 WHERE pinId = 7, so the id never changes. A
                // pin whose id matches no row updates nothing and raises no error.
                stmt.bindLong(8, pin.pinId);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `pins_table` SET `name` = ?,`latitude` = ?,`longitude` = ?,`color` = ?,`pinId` = ?,`group` = ?,`description` = ? WHERE `pinId` = ?";
            }
        };
        chainUpdateAdapter = new EntityDeletionOrUpdateAdapter<Chain>(database) {
            @Override
            public void bind(SupportSQLiteStatement stmt, Chain chain) {
                String name = chain.getName();
                if (name == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, name);
                }
                stmt.bindString(2, Utils.serializeNodes(chain.nodes));
                stmt.bindLong(3, chain.getColor());
                stmt.bindLong(4, chain.chainId);
                String group = chain.group;
                if (group == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, group);
                }
                stmt.bindLong(6, chain.cyclical ? 1 : 0);
                String description = chain.description;
                if (description == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, description);
                }
                // Same layout as the pin update: chainId is bound at position 4 and again at
                // position 8, so an update keeps the row's id.
                stmt.bindLong(8, chain.chainId);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `chains_table` SET `name` = ?,`data` = ?,`color` = ?,`chainId` = ?,`group` = ?,`cyclical` = ?,`description` = ? WHERE `chainId` = ?";
            }
        };
        // Each delete statement is compiled once and reused through acquire() and release() in
        // deletePin and deleteChain.
        pinDeleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM pins_table WHERE pinId == ?";
            }
        };
        chainDeleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM chains_table WHERE chainId == ?";
            }
        };
    }

    /**
     * Writes every column of the row whose chainId equals chain.chainId. The count returned by
     * handle() is dropped, so the caller cannot tell whether a row matched.
     */
    @Override
    public void updateChain(Chain chain) {
        // Room's check that this blocking call is not made inside a coroutine transaction. It runs
        // before beginTransaction(), so no transaction is open if it throws.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            chainUpdateAdapter.handle(chain);
            database.setTransactionSuccessful();
        } finally {
            // Runs in finally, so it follows beginTransaction() on every path, including when the
            // adapter throws. setTransactionSuccessful() is reached only if the write returned
            // normally.
            database.endTransaction();
        }
    }

    @Override
    public void updatePin(Pin pin) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            pinUpdateAdapter.handle(pin);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the row id that insertAndReturnId reports for the new row. The value is captured
     * before the finally block ends the transaction. If the insert throws, the exception reaches
     * the caller and nothing is committed.
     */
    @Override
    public long insertPin(Pin pin) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long result = pinInsertionAdapter.insertAndReturnId(pin);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Same flow as insertPin, applied to chains_table.
     */
    @Override
    public long insertChain(Chain chain) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long result = chainInsertionAdapter.insertAndReturnId(chain);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * While observed, the returned LiveData runs call() again after each write the invalidation
     * tracker reports on pins_table. The false argument means the query is not wrapped in a
     * transaction. Rows come newest id first, so ids 3, 9 and 5 arrive as 9, 5, 3. An empty table
     * gives an empty list, not null.
     */
    @Override
    public LiveData<List<Pin>> getPins() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM pins_table ORDER BY pinId DESC", 0);
        return database.getInvalidationTracker().createLiveData(new String[]{"pins_table"}, false, new Callable<List<Pin>>() {
            @Override
            public List<Pin> call() {
                // The last two arguments tell DBUtil.query not to copy the cursor and to use no
                // cancellation signal.
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Column indexes are looked up by name once per run, before the loop.
                    // getColumnIndexOrThrow throws if the result lacks any of these columns.
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
                    int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
                    int colorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color");
                    int pinIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pinId");
                    int groupIndex = CursorUtil.getColumnIndexOrThrow(cursor, "group");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    // cursor.getCount() sizes the list to the row count up front.
                    List<Pin> pins = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Argument order must match the Pin constructor: name, latitude,
                        // longitude, color, pinId, group, description. Text columns are checked
                        // with isNull, so NULL comes back as Java null.
                        pins.add(new Pin(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex), cursor.getDouble(latitudeIndex), cursor.getDouble(longitudeIndex), cursor.getInt(colorIndex), cursor.getLong(pinIdIndex), cursor.isNull(groupIndex) ? null : cursor.getString(groupIndex),
                                cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex)));
                    }
                    return pins;
                } finally {
                    // Closing in finally frees the cursor even when a column lookup or constructor
                    // call throws.
                    cursor.close();
                }
            }

            // query.release() runs only when this Callable is finalized, because call() reuses query
            // on every run.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public LiveData<List<Chain>> getChains() {
        // Same pattern as getPins, applied to chains_table with the newest chainId first.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM chains_table ORDER BY chainId DESC", 0);
        return database.getInvalidationTracker().createLiveData(new String[]{"chains_table"}, false, new Callable<List<Chain>>() {
            @Override
            public List<Chain> call() {
                String data;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data");
                    int colorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color");
                    int chainIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chainId");
                    int groupIndex = CursorUtil.getColumnIndexOrThrow(cursor, "group");
                    int cyclicalIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cyclical");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    List<Chain> chains = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        // A NULL data column reaches Utils.parseNodes as null rather than as a
                        // string.
                        if (cursor.isNull(dataIndex)) {
                            data = null;
                        } else {
                            data = cursor.getString(dataIndex);
                        }
                        // cyclical reads as true for any non-zero integer, so a stored 1 gives
                        // true and a stored 0 gives false.
                        chains.add(new Chain(name, Utils.parseNodes(data), cursor.getInt(colorIndex), cursor.getLong(chainIdIndex), cursor.isNull(groupIndex) ? null : cursor.getString(groupIndex),
                                cursor.getInt(cyclicalIndex) != 0, cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex)));
                    }
                    return chains;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    /**
     * Removes the row whose chainId matches. An id with no row deletes nothing and does not throw.
     */
    @Override
    public void deleteChain(long chainId) {
        database.assertNotSuspendingTransaction();
        // The statement is acquired and bound before beginTransaction(), so the id is already in
        // place when the delete runs.
        SupportSQLiteStatement statement = chainDeleteStatement.acquire();
        statement.bindLong(1, chainId);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Runs in finally whether or not the delete succeeded.
            chainDeleteStatement.release(statement);
        }
    }

    /**
     * Same flow as deleteChain, applied to pins_table.
     */
    @Override
    public void deletePin(long pinId) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = pinDeleteStatement.acquire();
        statement.bindLong(1, pinId);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            pinDeleteStatement.release(statement);
        }
    }
}
