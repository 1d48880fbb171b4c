package app.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.shared.util.support.Utils;

import c.r.m;
import c.r.p;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes pins_table and chains_table. Every write calls the database hooks in the same
 * order: b(), c(), the statement, o(), and finally f().
 */
public final class PinChainDaoImpl implements PinChainDao {

    public final c.r.k_2 database;

    public final ChainMarker converters = new ChainMarker();

    public final c.r.f_2<Pin> pinInsertionAdapter;

    public final c.r.f_2<Chain> chainInsertionAdapter;

    public final c.r.e_2<Pin> pinUpdateAdapter;

    public final c.r.e_2<Chain> chainUpdateAdapter;

    public final p pinDeleteStatement;

    public final p chainDeleteStatement;

    public PinChainDaoImpl(c.r.k_2 database) {
        this.database = database;
        pinInsertionAdapter = new c.r.f_2(database) {
            @Override
            public void e(c.t.a.f_2 stmt, Object entity) {
                Pin pin = (Pin) entity;
                String name = pin.getName();
                if (name == null) {
                    stmt.v(1);
                } else {
                    stmt.l(1, name);
                }
                stmt.y(2, pin.latitude);
                stmt.y(3, pin.longitude);
                stmt.m(4, (long) pin.getColor());
                stmt.m(5, pin.pinId);
                String group = pin.group;
                if (group == null) {
                    stmt.v(6);
                } else {
                    stmt.l(6, group);
                }
                String description = pin.description;
                if (description == null) {
                    stmt.v(7);
                } else {
                    stmt.l(7, description);
                }
            }

            @Override
            public String c() {
                // nullif(?, 0) stores NULL when pinId is 0, so 0 means no id has been given. OR
                // ABORT fails the statement on any constraint violation.
                return "INSERT OR ABORT INTO `pins_table` (`name`,`latitude`,`longitude`,`color`,`pinId`,`group`,`description`) VALUES (?,?,?,?,nullif(?, 0),?,?)";
            }
        };
        chainInsertionAdapter = new c.r.f_2(database) {
            @Override
            public void e(c.t.a.f_2 stmt, Object entity) {
                Chain chain = (Chain) entity;
                String name = chain.getName();
                if (name == null) {
                    stmt.v(1);
                } else {
                    stmt.l(1, name);
                }
                // nodes are stored as one text column. getChains reads them back with
                // Utils.parseNodes, so both must use the same format.
                stmt.l(2, Utils.serializeNodes(chain.nodes));
                stmt.m(3, (long) chain.getColor());
                stmt.m(4, chain.chainId);
                String group = chain.group;
                if (group == null) {
                    stmt.v(5);
                } else {
                    stmt.l(5, group);
                }
                // Stored as 1 or 0, and reads treat any nonzero value as true.
                stmt.m(6, chain.cyclical ? 1 : 0);
                String description = chain.description;
                if (description == null) {
                    stmt.v(7);
                } else {
                    stmt.l(7, description);
                }
            }

            @Override
            public String c() {
                // As with pins, a chainId of 0 is stored as NULL.
                return "INSERT OR ABORT INTO `chains_table` (`name`,`data`,`color`,`chainId`,`group`,`cyclical`,`description`) VALUES (?,?,?,nullif(?, 0),?,?,?)";
            }
        };
        pinUpdateAdapter = new c.r.e_2(database) {
            @Override
            public void e(c.t.a.f_2 stmt, Object entity) {
                Pin pin = (Pin) entity;
                String name = pin.getName();
                if (name == null) {
                    stmt.v(1);
                } else {
                    stmt.l(1, name);
                }
                stmt.y(2, pin.latitude);
                stmt.y(3, pin.longitude);
                stmt.m(4, (long) pin.getColor());
                stmt.m(5, pin.pinId);
                String group = pin.group;
                if (group == null) {
                    stmt.v(6);
                } else {
                    stmt.l(6, group);
                }
                String description = pin.description;
                if (description == null) {
                    stmt.v(7);
                } else {
                    stmt.l(7, description);
                }
                // Parameter 8 is the WHERE key and holds the same pinId as parameter 5, so an
                // update never moves a row to another id.
                stmt.m(8, pin.pinId);
            }

            @Override
            public String c() {
                return "UPDATE OR ABORT `pins_table` SET `name` = ?,`latitude` = ?,`longitude` = ?,`color` = ?,`pinId` = ?,`group` = ?,`description` = ? WHERE `pinId` = ?";
            }
        };
        chainUpdateAdapter = new c.r.e_2(database) {
            @Override
            public void e(c.t.a.f_2 stmt, Object entity) {
                Chain chain = (Chain) entity;
                String name = chain.getName();
                if (name == null) {
                    stmt.v(1);
                } else {
                    stmt.l(1, name);
                }
                stmt.l(2, Utils.serializeNodes(chain.nodes));
                stmt.m(3, (long) chain.getColor());
                stmt.m(4, chain.chainId);
                String group = chain.group;
                if (group == null) {
                    stmt.v(5);
                } else {
                    stmt.l(5, group);
                }
                stmt.m(6, chain.cyclical ? 1 : 0);
                String description = chain.description;
                if (description == null) {
                    stmt.v(7);
                } else {
                    stmt.l(7, description);
                }
                // Same rule as for pins: the WHERE key equals the chainId bound at parameter 4.
                stmt.m(8, chain.chainId);
            }

            @Override
            public String c() {
                return "UPDATE OR ABORT `chains_table` SET `name` = ?,`data` = ?,`color` = ?,`chainId` = ?,`group` = ?,`cyclical` = ?,`description` = ? WHERE `chainId` = ?";
            }
        };
        pinDeleteStatement = new p(database) {
            @Override
            public String c() {
                return "DELETE FROM pins_table WHERE pinId == ?";
            }
        };
        chainDeleteStatement = new p(database) {
            @Override
            public String c() {
                return "DELETE FROM chains_table WHERE chainId == ?";
            }
        };
    }

    @Override
    public void updateChain(Chain chain) {
        database.b();
        database.c();
        try {
            chainUpdateAdapter.f(chain);
            database.o();
        } finally {
            // Runs in finally, so it follows c() on every path, including when the adapter throws.
            // o() is reached only if the write returned normally.
            database.f();
        }
    }

    @Override
    public void updatePin(Pin pin) {
        database.b();
        database.c();
        try {
            pinUpdateAdapter.f(pin);
            database.o();
        } finally {
            database.f();
        }
    }

    @Override
    public long insertPin(Pin pin) {
        database.b();
        database.c();
        try {
            long result = pinInsertionAdapter.f(pin);
            database.o();
            return result;
        } finally {
            database.f();
        }
    }

    @Override
    public long insertChain(Chain chain) {
        database.b();
        database.c();
        try {
            long result = chainInsertionAdapter.f(chain);
            database.o();
            return result;
        } finally {
            database.f();
        }
    }

    @Override
    public LiveData<List<Pin>> getPins() {
        // Rows come back with the highest pinId first.
        final m acquire = m.e("SELECT * FROM pins_table ORDER BY pinId DESC", 0);
        return database.e.b(new String[]{"pins_table"}, false, new Callable() {
            @Override
            public Object call() {
                // The cursor is closed in finally even if reading a row throws.
                Cursor query = c.r.s.b_2.a(database, acquire, false, null);
                try {
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter.
                    int nameIndex = c.q.a.u(query, "name");
                    int latitudeIndex = c.q.a.u(query, "latitude");
                    int longitudeIndex = c.q.a.u(query, "longitude");
                    int colorIndex = c.q.a.u(query, "color");
                    int pinIdIndex = c.q.a.u(query, "pinId");
                    int groupIndex = c.q.a.u(query, "group");
                    int descriptionIndex = c.q.a.u(query, "description");
                    ArrayList pins = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        // Only name, group and description may come back null. The other columns
                        // are read without a null check.
                        pins.add(new Pin(query.isNull(nameIndex) ? null : query.getString(nameIndex), query.getDouble(latitudeIndex), query.getDouble(longitudeIndex), query.getInt(colorIndex), query.getLong(pinIdIndex), query.isNull(groupIndex) ? null : query.getString(groupIndex),
                                query.isNull(descriptionIndex) ? null : query.getString(descriptionIndex)));
                    }
                    return pins;
                } finally {
                    query.close();
                }
            }

            // acquire.f() runs only when this Callable is finalized, because call() reuses acquire
            // on every run.
            @Override
            public void finalize() {
                acquire.f();
            }
        });
    }

    @Override
    public LiveData<List<Chain>> getChains() {
        // Rows come back with the highest chainId first.
        final m acquire = m.e("SELECT * FROM chains_table ORDER BY chainId DESC", 0);
        return database.e.b(new String[]{"chains_table"}, false, new Callable() {
            @Override
            public Object call() {
                String data;
                Cursor query = c.r.s.b_2.a(database, acquire, false, null);
                try {
                    int nameIndex = c.q.a.u(query, "name");
                    int dataIndex = c.q.a.u(query, "data");
                    int colorIndex = c.q.a.u(query, "color");
                    int chainIdIndex = c.q.a.u(query, "chainId");
                    int groupIndex = c.q.a.u(query, "group");
                    int cyclicalIndex = c.q.a.u(query, "cyclical");
                    int descriptionIndex = c.q.a.u(query, "description");
                    ArrayList chains = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        String name = query.isNull(nameIndex) ? null : query.getString(nameIndex);
                        // A NULL data column reaches Utils.parseNodes as null.
                        if (query.isNull(dataIndex)) {
                            data = null;
                        } else {
                            data = query.getString(dataIndex);
                        }
                        chains.add(new Chain(name, Utils.parseNodes(data), query.getInt(colorIndex), query.getLong(chainIdIndex), query.isNull(groupIndex) ? null : query.getString(groupIndex),
                                query.getInt(cyclicalIndex) != 0, query.isNull(descriptionIndex) ? null : query.getString(descriptionIndex)));
                    }
                    return chains;
                } finally {
                    query.close();
                }
            }

            @Override
            public void finalize() {
                acquire.f();
            }
        });
    }

    @Override
    public void deleteChain(long chainId) {
        database.b();
        // The statement is acquired and bound before c(), so the id is already in place when the
        // delete runs.
        c.t.a.f_2 acquire = chainDeleteStatement.a();
        acquire.m(1, chainId);
        database.c();
        try {
            acquire.p();
            database.o();
        } finally {
            database.f();
            p statement = chainDeleteStatement;
            // Runs in finally whether or not the delete succeeded. a_4 is reset only when the
            // acquired statement is the same object as statement.c.
            if (acquire == statement.c) {
                statement.a_4.set(false);
            }
        }
    }

    @Override
    public void deletePin(long pinId) {
        database.b();
        c.t.a.f_2 acquire = pinDeleteStatement.a();
        acquire.m(1, pinId);
        database.c();
        try {
            acquire.p();
            database.o();
        } finally {
            database.f();
            p statement = pinDeleteStatement;
            // Same reset rule as in deleteChain.
            if (acquire == statement.c) {
                statement.a_4.set(false);
            }
        }
    }
}
