/*
 * Keeps the local table managed_shares in step with share records and answers lookups on it for
 * the ManagedSharesDao interface. All work runs on one RoomDatabase. Writes reuse prepared
 * statements built once in the constructor: they bind their arguments and then run inside a
 * database transaction. Reads take a pooled RoomSQLiteQuery, copy each cursor row into a
 * ManagedSharesEntity or a small projection model, and release the query when done. Suspend
 * methods hand their callable to CoroutinesRoom.execute and resume the caller through the
 * Continuation. The two Flow methods run their query again after each write to managed_shares, and
 * two methods run the interface's default bodies inside withTransaction.
 */
package com.fenrilix.sdk.data.local.dao;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import androidx.room.CoroutinesRoom;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.fenrilix.sdk.data.local.entities.ManagedSharesEntity;
import com.fenrilix.sdk.data.repository.models.SharesData;
import com.fenrilix.sdk.data.repository.models.SubShareInfo;
import com.fenrilix.sdk.data.repository.models.TokenAndDomain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;

import androidx.room.util.DBUtil;

import kotlinx.coroutines.flow.Flow;

import androidx.room.RoomDatabaseKt;

import androidx.sqlite.db.SupportSQLiteStatement;


/**
 * Every field is final and set once in the constructor, and the class keeps no mutable state of
 * its own, so all results depend only on what is in the database. Nearly every write follows the
 * same order: acquire the statement, bind its arguments, begin a transaction, execute, mark the
 * transaction successful, end it, and release the statement. A maintainer adding a write method
 * should keep that order, because release and endTransaction sit in finally blocks that expect it.
 */
public final class ManagedSharesDao_Impl implements ManagedSharesDao {
    /**
     * The database that every statement and query runs against. It also owns the transactions that
     * the write methods begin and end, and it supplies the executors that CoroutinesRoom uses to
     * run the suspend callables off the caller's thread.
     */
    private final RoomDatabase __db;

    /**
     * Writes a complete entity with INSERT OR REPLACE. Only insert uses it, so it is the one path
     * here that stores every column from an object at once, nulls included.
     */
    private final EntityInsertionAdapter<ManagedSharesEntity> __insertionAdapterOfManagedSharesEntity;

    /**
     * Compiled DELETE keyed on share_id. The object is shared between calls, so deleteByShareId
     * must release it after each use to make it available again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByShareId;

    /**
     * Compiled DELETE that removes rows for one server URL whose last_updated differs from a given
     * tick. It is used by deleteOutdatedShares and matches the predicate in getSharesToDelete.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteOutdatedShares;

    /**
     * Unconditional DELETE that empties managed_shares. It is used by deleteAll.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Compiled UPDATE that writes an integer status for one share_id. It is used by
     * updateStatusByShareId.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateStatusByShareId;

    /**
     * Compiled UPDATE that writes last_applied_journal_tick_local for one share_id. It is used by
     * updateLastAppliedJournalTickLocalByShareId.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateLastAppliedJournalTickLocalByShareId;

    /**
     * Compiled UPDATE that writes last_updated and vshare_server_url together for one share_id. It
     * is used by updateShareLastTick, and possibly by the default body behind
     * bulkUpdateSharesLastTick.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateShareLastTick;

    /**
     * Compiled partial UPDATE with 53 placeholders that backs updateManagedShare. Its placeholder
     * layout is described where its SQL is built.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateManagedShare;

    /**
     * Compiled UPDATE that sets sync back to 0 on every row where it is non-zero. It is used by
     * resetSyncFlag, which returns the number of rows it changes.
     */
    private final SharedSQLiteStatement __preparedStmtOfResetSyncFlag;

    /**
     * Compiled UPDATE that writes sync for one share_id. It is used by updateShareSync.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateShareSync;

    /**
     * Builds the insertion adapter and one SharedSQLiteStatement for each fixed write query, all
     * tied to the same database. No SQL is compiled here. Each statement object supplies its text
     * through createQuery when acquire first needs a compiled statement, then reuses that compiled
     * form on later calls. As a result, constructing the DAO does not touch the database file.
     */
    public ManagedSharesDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfManagedSharesEntity = new EntityInsertionAdapter<ManagedSharesEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The 28 column names and the 28 placeholders must stay in the same order as the
                // bind calls below: position 1 is _id, position 6 is share_id and position 28 is
                // status. If the new row conflicts with an existing row on the primary key or a
                // unique constraint, SQLite's REPLACE deletes the old row before inserting the new
                // one. The new entity therefore overwrites every column, and its null properties
                // replace stored values with NULL.
                return "INSERT OR REPLACE INTO `managed_shares` (`_id`,`share_name`,`domain_token`,`vshare_id`,`association_type`,`share_id`,`acl_token`,`file_share`,`acl_type`,`original_tick`,`last_updated`,`parent_share_id`,`cookie`,`subshare_internal_name`,`file_share_rights`,`last_applied_journal_tick`,`share_changed`,`sync`,`share_path`,`vshare_name`,`share_type`,`vshare_server_url`,`company_id`,`company_name`,`share_share_rights`,`online`,`last_applied_journal_tick_local`,`status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills the placeholders from one entity. Each nullable property is bound as SQL NULL
            // when absent. Otherwise numeric properties are bound with bindLong, which widens
            // Integer values, and text properties with bindString. Example: an entity with id
            // null, shareName "Docs", shareId "s1" and every other property null binds NULL at 1,
            // "Docs" at 2, "s1" at 6 and NULL everywhere else.
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final ManagedSharesEntity entity) {
                // A null id is bound as NULL, not 0. If _id is the table's integer primary key,
                // this lets SQLite choose the key instead of every new row claiming the same
                // value.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId());
                }
                if (entity.getShareName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getShareName());
                }
                if (entity.getDomainToken() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getDomainToken());
                }
                if (entity.getVshareId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getVshareId());
                }
                if (entity.getAssociationType() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getAssociationType());
                }
                // share_id is the one column bound without a null branch, so an entity handed to
                // insert is expected to carry a share id. Most lookups and updates in this class
                // select rows by that column.
                statement.bindString(6, entity.getShareId());
                if (entity.getAclToken() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getAclToken());
                }
                if (entity.getFileShare() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getFileShare());
                }
                if (entity.getAclType() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.getAclType());
                }
                if (entity.getOriginalTick() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.getOriginalTick());
                }
                if (entity.getLastUpdated() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, entity.getLastUpdated());
                }
                if (entity.getParentShareId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getParentShareId());
                }
                if (entity.getCookie() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getCookie());
                }
                if (entity.getSubshareInternalName() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getSubshareInternalName());
                }
                if (entity.getFileShareRights() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, entity.getFileShareRights());
                }
                if (entity.getLastAppliedJournalTick() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.getLastAppliedJournalTick());
                }
                if (entity.getShareChanged() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.getShareChanged());
                }
                if (entity.getSync() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, entity.getSync());
                }
                if (entity.getSharePath() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getSharePath());
                }
                if (entity.getVshareName() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getVshareName());
                }
                if (entity.getShareType() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.getShareType());
                }
                if (entity.getVshareServerUrl() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getVshareServerUrl());
                }
                if (entity.getCompanyId() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getCompanyId());
                }
                if (entity.getCompanyName() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getCompanyName());
                }
                if (entity.getShareShareRights() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, entity.getShareShareRights());
                }
                if (entity.getOnline() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, entity.getOnline());
                }
                if (entity.getLastAppliedJournalTickLocal() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindLong(27, entity.getLastAppliedJournalTickLocal());
                }
                if (entity.getStatus() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, entity.getStatus());
                }
            }
        };
        // Deletes every row whose share_id equals the bound value. If nothing matches, nothing
        // changes and no error is raised.
        this.__preparedStmtOfDeleteByShareId = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM managed_shares WHERE share_id = ?";
                return _query;
            }
        };
        // Rows whose last_updated is NULL, or whose vshare_server_url is NULL, are kept, because a
        // SQL comparison with NULL is never true. Example: three rows on the same URL with ticks
        // 5, 7 and NULL, and a bound tick of 7. Only the row with tick 5 is deleted.
        this.__preparedStmtOfDeleteOutdatedShares = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM managed_shares WHERE last_updated <> ? AND vshare_server_url = ?";
                return _query;
            }
        };
        // Has no WHERE clause and no placeholders, so it always clears the whole table.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM managed_shares";
                return _query;
            }
        };
        // Placeholder 1 is the new status and placeholder 2 is the share id. The method that uses
        // this statement binds them in that order.
        this.__preparedStmtOfUpdateStatusByShareId = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "UPDATE managed_shares SET status = ? WHERE share_id = ?";
                return _query;
            }
        };
        // Placeholder 1 is the tick and placeholder 2 is the share id. The tick is an int column
        // value read back through getInt elsewhere in this class.
        this.__preparedStmtOfUpdateLastAppliedJournalTickLocalByShareId = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "UPDATE managed_shares SET last_applied_journal_tick_local = ? WHERE share_id = ?";
                return _query;
            }
        };
        // Stamps one share with a tick and a server URL. These are the two columns that
        // deleteOutdatedShares and getSharesToDelete compare against. A share stamped with the
        // same tick and URL later passed to those methods is therefore kept by that cleanup.
        this.__preparedStmtOfUpdateShareLastTick = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "UPDATE managed_shares SET last_updated = ?, vshare_server_url = ? WHERE share_id = ?";
                return _query;
            }
        };
        // Each column gets two placeholders. The first is tested with IS NOT NULL and the second
        // supplies the new value, so a NULL argument keeps the stored value and a non-NULL
        // argument overwrites it. This statement can therefore never set a column to NULL.
        // Placeholders 1 to 52 follow the SET order, two per column from vshare_id to sync, and
        // placeholder 53 is the share_id in the WHERE clause.
        this.__preparedStmtOfUpdateManagedShare = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "\n"
                        + "        UPDATE managed_shares SET \n"
                        + "            vshare_id = CASE WHEN ? IS NOT NULL THEN ? ELSE vshare_id END,\n"
                        + "            vshare_name = CASE WHEN ? IS NOT NULL THEN ? ELSE vshare_name END,\n"
                        + "            share_name = CASE WHEN ? IS NOT NULL THEN ? ELSE share_name END,\n"
                        + "            last_applied_journal_tick = CASE WHEN ? IS NOT NULL THEN ? ELSE last_applied_journal_tick END,\n"
                        + "            share_changed = CASE WHEN ? IS NOT NULL THEN ? ELSE share_changed END,\n"
                        + "            file_share = CASE WHEN ? IS NOT NULL THEN ? ELSE file_share END,\n"
                        + "            acl_token = CASE WHEN ? IS NOT NULL THEN ? ELSE acl_token END,\n"
                        + "            acl_type = CASE WHEN ? IS NOT NULL THEN ? ELSE acl_type END,\n"
                        + "            share_share_rights = CASE WHEN ? IS NOT NULL THEN ? ELSE share_share_rights END,\n"
                        + "            file_share_rights = CASE WHEN ? IS NOT NULL THEN ? ELSE file_share_rights END,\n"
                        + "            online = CASE WHEN ? IS NOT NULL THEN ? ELSE online END,\n"
                        + "            share_path = CASE WHEN ? IS NOT NULL THEN ? ELSE share_path END,\n"
                        + "            cookie = CASE WHEN ? IS NOT NULL THEN ? ELSE cookie END,\n"
                        + "            last_updated = CASE WHEN ? IS NOT NULL THEN ? ELSE last_updated END,\n"
                        + "            domain_token = CASE WHEN ? IS NOT NULL THEN ? ELSE domain_token END,\n"
                        + "            share_type = CASE WHEN ? IS NOT NULL THEN ? ELSE share_type END,\n"
                        + "            parent_share_id = CASE WHEN ? IS NOT NULL THEN ? ELSE parent_share_id END,\n"
                        + "            subshare_internal_name = CASE WHEN ? IS NOT NULL THEN ? ELSE subshare_internal_name END,\n"
                        + "            association_type = CASE WHEN ? IS NOT NULL THEN ? ELSE association_type END,\n"
                        + "            company_name = CASE WHEN ? IS NOT NULL THEN ? ELSE company_name END,\n"
                        + "            company_id = CASE WHEN ? IS NOT NULL THEN ? ELSE company_id END,\n"
                        + "            last_applied_journal_tick_local = CASE WHEN ? IS NOT NULL THEN ? ELSE last_applied_journal_tick_local END,\n"
                        + "            status = CASE WHEN ? IS NOT NULL THEN ? ELSE status END,\n"
                        + "            vshare_server_url = CASE WHEN ? IS NOT NULL THEN ? ELSE vshare_server_url END,\n"
                        + "            original_tick = CASE WHEN ? IS NOT NULL THEN ? ELSE original_tick END,\n"
                        + "            sync = CASE WHEN ? IS NOT NULL THEN ? ELSE sync END\n"
                        + "        WHERE share_id = ?\n"
                        + "    ";
                return _query;
            }
        };
        // Touches only rows whose sync is non-zero. Rows already at 0 are left alone, and so are
        // rows whose sync is NULL, because NULL != 0 is not true. The row count that resetSyncFlag
        // returns therefore counts only rows that actually changed.
        this.__preparedStmtOfResetSyncFlag = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "UPDATE managed_shares SET sync = 0 WHERE sync != 0";
                return _query;
            }
        };
        // Placeholder 1 is the new sync value and placeholder 2 is the share id. No check limits
        // the value, so any integer can be stored.
        this.__preparedStmtOfUpdateShareSync = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "UPDATE managed_shares SET sync = ? WHERE share_id = ?";
                return _query;
            }
        };
    }

    /**
     * Every column maps to a long, an int or a string, so no TypeConverter classes are needed and
     * this returns an empty list.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Runs the interface's default body inside withTransaction, so every database write it makes
     * through this DAO commits together, or rolls back together if it throws. This class adds only
     * the transaction and passes shareIds, lastTick and vshareServerUrl through unchanged.
     */
    @Override
    public Object bulkUpdateSharesLastTick(final List<String> shareIds, final long lastTick,
            final String vshareServerUrl, final Continuation<? super Unit> $completion) {
        return RoomDatabaseKt.withTransaction(__db, continuation -> ManagedSharesDao.DefaultImpls.bulkUpdateSharesLastTick(
                ManagedSharesDao_Impl.this, shareIds, lastTick, vshareServerUrl, continuation), $completion);
    }

    /**
     * Empties managed_shares. The true flag tells CoroutinesRoom that the callable writes, so it
     * is dispatched to the database's transaction executor. The explicit begin and end calls then
     * wrap the single DELETE in its own transaction.
     */
    @Override
    public Object deleteAll(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // acquire returns the shared compiled statement, or a separate one if another
                // caller currently holds it. The release in the outer finally returns it even when
                // the DELETE or the transaction calls throw.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                try {
                    // setTransactionSuccessful is reached only if the statement executes without
                    // throwing. An exception skips it, and endTransaction in the finally then
                    // rolls the change back instead of committing it.
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Deletes every row carrying this share id. An unknown id leaves the table unchanged and still
     * completes normally, because the affected-row count is discarded.
     */
    @Override
    public Object deleteByShareId(final String shareId, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // The statement is bound before the transaction begins. Binding changes no data,
                // so only the execute call needs to be inside the transaction.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByShareId.acquire();
                int _argIndex = 1;
                _stmt.bindString(_argIndex, shareId);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteByShareId.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Removes the rows for one server URL whose last_updated differs from lastTick. The parameter
     * named domain is compared against vshare_server_url, not against any column called domain.
     * Calling getSharesToDelete with the same two arguments beforehand lists the share ids this
     * call will remove, as long as no write happens between the two calls.
     */
    @Override
    public Object deleteOutdatedShares(final long lastTick,
            final String domain, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // Placeholder 1 receives the tick and placeholder 2 the URL. They must be bound in
                // that order because last_updated comes first in the WHERE clause.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOutdatedShares.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, lastTick);
                _argIndex = 2;
                _stmt.bindString(_argIndex, domain);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteOutdatedShares.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Reads every row once into a list. An empty table gives an empty list, never null. The false
     * flag marks the work as a plain read, so CoroutinesRoom does not route it to the transaction
     * executor.
     */
    @Override
    public Object getAllManagedSharesList(final Continuation<? super List<ManagedSharesEntity>> $completion) {
        final String _sql = "SELECT * FROM managed_shares";
        // The pooled query is declared with zero arguments because the SQL has no placeholders. It
        // is released in the finally block of call, so it belongs to this single read and must not
        // be reused afterwards.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ManagedSharesEntity>>() {
            @Override
            @NonNull
            public List<ManagedSharesEntity> call() throws Exception {
                // Opens a cursor over the whole table. Everything that follows copies values out
                // of it, and it is closed in the finally block whether or not the copy succeeds.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per query, not once per row.
                    // getColumnIndexOrThrow throws if a named column is missing, so a schema
                    // mismatch fails at once instead of silently reading the wrong positions.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfShareName = CursorUtil.getColumnIndexOrThrow(_cursor, "share_name");
                    final int _cursorIndexOfDomainToken = CursorUtil.getColumnIndexOrThrow(_cursor, "domain_token");
                    final int _cursorIndexOfVshareId = CursorUtil.getColumnIndexOrThrow(_cursor, "vshare_id");
                    final int _cursorIndexOfAssociationType = CursorUtil.getColumnIndexOrThrow(_cursor, "association_type");
                    final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
                    final int _cursorIndexOfAclToken = CursorUtil.getColumnIndexOrThrow(_cursor, "acl_token");
                    final int _cursorIndexOfFileShare = CursorUtil.getColumnIndexOrThrow(_cursor, "file_share");
                    final int _cursorIndexOfAclType = CursorUtil.getColumnIndexOrThrow(_cursor, "acl_type");
                    final int _cursorIndexOfOriginalTick = CursorUtil.getColumnIndexOrThrow(_cursor, "original_tick");
                    final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
                    final int _cursorIndexOfParentShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_share_id");
                    final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
                    final int _cursorIndexOfSubshareInternalName = CursorUtil.getColumnIndexOrThrow(_cursor, "subshare_internal_name");
                    final int _cursorIndexOfFileShareRights = CursorUtil.getColumnIndexOrThrow(_cursor, "file_share_rights");
                    final int _cursorIndexOfLastAppliedJournalTick = CursorUtil.getColumnIndexOrThrow(_cursor, "last_applied_journal_tick");
                    final int _cursorIndexOfShareChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "share_changed");
                    final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
                    final int _cursorIndexOfSharePath = CursorUtil.getColumnIndexOrThrow(_cursor, "share_path");
                    final int _cursorIndexOfVshareName = CursorUtil.getColumnIndexOrThrow(_cursor, "vshare_name");
                    final int _cursorIndexOfShareType = CursorUtil.getColumnIndexOrThrow(_cursor, "share_type");
                    final int _cursorIndexOfVshareServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "vshare_server_url");
                    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
                    final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
                    final int _cursorIndexOfShareShareRights = CursorUtil.getColumnIndexOrThrow(_cursor, "share_share_rights");
                    final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
                    final int _cursorIndexOfLastAppliedJournalTickLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "last_applied_journal_tick_local");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    // Sizing the list to the cursor's row count avoids regrowing it while rows are
                    // copied. For an empty table the capacity is zero and the loop below never
                    // runs.
                    final List<ManagedSharesEntity> _result = new ArrayList<ManagedSharesEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ManagedSharesEntity _item;
                        final Long _tmpId;
                        // Each nullable column is checked with isNull before reading, because
                        // getLong and getInt may return 0 for NULL, which would blur the
                        // difference between a missing value and a real zero.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        final String _tmpShareName;
                        if (_cursor.isNull(_cursorIndexOfShareName)) {
                            _tmpShareName = null;
                        } else {
                            _tmpShareName = _cursor.getString(_cursorIndexOfShareName);
                        }
                        final String _tmpDomainToken;
                        if (_cursor.isNull(_cursorIndexOfDomainToken)) {
                            _tmpDomainToken = null;
                        } else {
                            _tmpDomainToken = _cursor.getString(_cursorIndexOfDomainToken);
                        }
                        final String _tmpVshareId;
                        if (_cursor.isNull(_cursorIndexOfVshareId)) {
                            _tmpVshareId = null;
                        } else {
                            _tmpVshareId = _cursor.getString(_cursorIndexOfVshareId);
                        }
                        final Integer _tmpAssociationType;
                        if (_cursor.isNull(_cursorIndexOfAssociationType)) {
                            _tmpAssociationType = null;
                        } else {
                            _tmpAssociationType = _cursor.getInt(_cursorIndexOfAssociationType);
                        }
                        final String _tmpShareId;
                        // share_id is read without a null check, which matches the insert adapter:
                        // it always binds a string for this column.
                        _tmpShareId = _cursor.getString(_cursorIndexOfShareId);
                        final String _tmpAclToken;
                        if (_cursor.isNull(_cursorIndexOfAclToken)) {
                            _tmpAclToken = null;
                        } else {
                            _tmpAclToken = _cursor.getString(_cursorIndexOfAclToken);
                        }
                        final String _tmpFileShare;
                        if (_cursor.isNull(_cursorIndexOfFileShare)) {
                            _tmpFileShare = null;
                        } else {
                            _tmpFileShare = _cursor.getString(_cursorIndexOfFileShare);
                        }
                        final Integer _tmpAclType;
                        if (_cursor.isNull(_cursorIndexOfAclType)) {
                            _tmpAclType = null;
                        } else {
                            _tmpAclType = _cursor.getInt(_cursorIndexOfAclType);
                        }
                        final Integer _tmpOriginalTick;
                        if (_cursor.isNull(_cursorIndexOfOriginalTick)) {
                            _tmpOriginalTick = null;
                        } else {
                            _tmpOriginalTick = _cursor.getInt(_cursorIndexOfOriginalTick);
                        }
                        final Long _tmpLastUpdated;
                        if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
                            _tmpLastUpdated = null;
                        } else {
                            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                        }
                        final String _tmpParentShareId;
                        if (_cursor.isNull(_cursorIndexOfParentShareId)) {
                            _tmpParentShareId = null;
                        } else {
                            _tmpParentShareId = _cursor.getString(_cursorIndexOfParentShareId);
                        }
                        final String _tmpCookie;
                        if (_cursor.isNull(_cursorIndexOfCookie)) {
                            _tmpCookie = null;
                        } else {
                            _tmpCookie = _cursor.getString(_cursorIndexOfCookie);
                        }
                        final String _tmpSubshareInternalName;
                        if (_cursor.isNull(_cursorIndexOfSubshareInternalName)) {
                            _tmpSubshareInternalName = null;
                        } else {
                            _tmpSubshareInternalName = _cursor.getString(_cursorIndexOfSubshareInternalName);
                        }
                        final Integer _tmpFileShareRights;
                        if (_cursor.isNull(_cursorIndexOfFileShareRights)) {
                            _tmpFileShareRights = null;
                        } else {
                            _tmpFileShareRights = _cursor.getInt(_cursorIndexOfFileShareRights);
                        }
                        final Long _tmpLastAppliedJournalTick;
                        if (_cursor.isNull(_cursorIndexOfLastAppliedJournalTick)) {
                            _tmpLastAppliedJournalTick = null;
                        } else {
                            _tmpLastAppliedJournalTick = _cursor.getLong(_cursorIndexOfLastAppliedJournalTick);
                        }
                        final Integer _tmpShareChanged;
                        if (_cursor.isNull(_cursorIndexOfShareChanged)) {
                            _tmpShareChanged = null;
                        } else {
                            _tmpShareChanged = _cursor.getInt(_cursorIndexOfShareChanged);
                        }
                        final Integer _tmpSync;
                        if (_cursor.isNull(_cursorIndexOfSync)) {
                            _tmpSync = null;
                        } else {
                            _tmpSync = _cursor.getInt(_cursorIndexOfSync);
                        }
                        final String _tmpSharePath;
                        if (_cursor.isNull(_cursorIndexOfSharePath)) {
                            _tmpSharePath = null;
                        } else {
                            _tmpSharePath = _cursor.getString(_cursorIndexOfSharePath);
                        }
                        final String _tmpVshareName;
                        if (_cursor.isNull(_cursorIndexOfVshareName)) {
                            _tmpVshareName = null;
                        } else {
                            _tmpVshareName = _cursor.getString(_cursorIndexOfVshareName);
                        }
                        final Integer _tmpShareType;
                        if (_cursor.isNull(_cursorIndexOfShareType)) {
                            _tmpShareType = null;
                        } else {
                            _tmpShareType = _cursor.getInt(_cursorIndexOfShareType);
                        }
                        final String _tmpVshareServerUrl;
                        if (_cursor.isNull(_cursorIndexOfVshareServerUrl)) {
                            _tmpVshareServerUrl = null;
                        } else {
                            _tmpVshareServerUrl = _cursor.getString(_cursorIndexOfVshareServerUrl);
                        }
                        final String _tmpCompanyId;
                        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                            _tmpCompanyId = null;
                        } else {
                            _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
                        }
                        final String _tmpCompanyName;
                        if (_cursor.isNull(_cursorIndexOfCompanyName)) {
                            _tmpCompanyName = null;
                        } else {
                            _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
                        }
                        final Integer _tmpShareShareRights;
                        if (_cursor.isNull(_cursorIndexOfShareShareRights)) {
                            _tmpShareShareRights = null;
                        } else {
                            _tmpShareShareRights = _cursor.getInt(_cursorIndexOfShareShareRights);
                        }
                        final Integer _tmpOnline;
                        if (_cursor.isNull(_cursorIndexOfOnline)) {
                            _tmpOnline = null;
                        } else {
                            _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
                        }
                        final Integer _tmpLastAppliedJournalTickLocal;
                        if (_cursor.isNull(_cursorIndexOfLastAppliedJournalTickLocal)) {
                            _tmpLastAppliedJournalTickLocal = null;
                        } else {
                            _tmpLastAppliedJournalTickLocal = _cursor.getInt(_cursorIndexOfLastAppliedJournalTickLocal);
                        }
                        final Integer _tmpStatus;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        }
                        // The constructor arguments follow the table's column order, the same
                        // order the insert adapter binds. Two arguments of the same type swapped
                        // here would still compile but would store each value in the other's
                        // field.
                        _item = new ManagedSharesEntity(_tmpId,_tmpShareName,_tmpDomainToken,_tmpVshareId,_tmpAssociationType,_tmpShareId,_tmpAclToken,_tmpFileShare,_tmpAclType,_tmpOriginalTick,_tmpLastUpdated,_tmpParentShareId,_tmpCookie,_tmpSubshareInternalName,_tmpFileShareRights,_tmpLastAppliedJournalTick,_tmpShareChanged,_tmpSync,_tmpSharePath,_tmpVshareName,_tmpShareType,_tmpVshareServerUrl,_tmpCompanyId,_tmpCompanyName,_tmpShareShareRights,_tmpOnline,_tmpLastAppliedJournalTickLocal,_tmpStatus);
                        _result.add(_item);
                    }
                    // Returns the filled list. Its order is whatever SQLite yields for an
                    // unordered SELECT, so callers that need a stable order should use the ordered
                    // Flow instead.
                    return _result;
                } finally {
                    // The cursor is closed and the query released together in finally, so both are
                    // returned even if mapping a row throws partway through the loop.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns a Flow that runs the query when collected and again after each write to
     * managed_shares, emitting the full list sorted by name each time. COLLATE NOCASE folds only
     * ASCII letters, so "alpha" and "Beta" sort as a, then b. In ascending order SQLite puts NULL
     * names before every other name.
     */
    @Override
    public Flow<List<ManagedSharesEntity>> getAllManagedSharesOrderedFlow() {
        final String _sql = "SELECT * FROM managed_shares ORDER BY share_name COLLATE NOCASE ASC";
        // The query object is acquired once for the Flow's lifetime rather than once per emission,
        // because the callable below runs again on every table change and needs the same statement
        // each time.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table-name array is what links re-emission to writes. If the query ever read another
        // table as well, that table's name would also have to be listed here for the Flow to
        // refresh when it changes.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"managed_shares"}, new Callable<List<ManagedSharesEntity>>() {
            @Override
            @NonNull
            public List<ManagedSharesEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfShareName = CursorUtil.getColumnIndexOrThrow(_cursor, "share_name");
                    final int _cursorIndexOfDomainToken = CursorUtil.getColumnIndexOrThrow(_cursor, "domain_token");
                    final int _cursorIndexOfVshareId = CursorUtil.getColumnIndexOrThrow(_cursor, "vshare_id");
                    final int _cursorIndexOfAssociationType = CursorUtil.getColumnIndexOrThrow(_cursor, "association_type");
                    final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
                    final int _cursorIndexOfAclToken = CursorUtil.getColumnIndexOrThrow(_cursor, "acl_token");
                    final int _cursorIndexOfFileShare = CursorUtil.getColumnIndexOrThrow(_cursor, "file_share");
                    final int _cursorIndexOfAclType = CursorUtil.getColumnIndexOrThrow(_cursor, "acl_type");
                    final int _cursorIndexOfOriginalTick = CursorUtil.getColumnIndexOrThrow(_cursor, "original_tick");
                    final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
                    final int _cursorIndexOfParentShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_share_id");
                    final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
                    final int _cursorIndexOfSubshareInternalName = CursorUtil.getColumnIndexOrThrow(_cursor, "subshare_internal_name");
                    final int _cursorIndexOfFileShareRights = CursorUtil.getColumnIndexOrThrow(_cursor, "file_share_rights");
                    final int _cursorIndexOfLastAppliedJournalTick = CursorUtil.getColumnIndexOrThrow(_cursor, "last_applied_journal_tick");
                    final int _cursorIndexOfShareChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "share_changed");
                    final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
                    final int _cursorIndexOfSharePath = CursorUtil.getColumnIndexOrThrow(_cursor, "share_path");
                    final int _cursorIndexOfVshareName = CursorUtil.getColumnIndexOrThrow(_cursor, "vshare_name");
                    final int _cursorIndexOfShareType = CursorUtil.getColumnIndexOrThrow(_cursor, "share_type");
                    final int _cursorIndexOfVshareServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "vshare_server_url");
                    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
                    final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
                    final int _cursorIndexOfShareShareRights = CursorUtil.getColumnIndexOrThrow(_cursor, "share_share_rights");
                    final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
                    final int _cursorIndexOfLastAppliedJournalTickLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "last_applied_journal_tick_local");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final List<ManagedSharesEntity> _result = new ArrayList<ManagedSharesEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ManagedSharesEntity _item;
                        final Long _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        final String _tmpShareName;
                        if (_cursor.isNull(_cursorIndexOfShareName)) {
                            _tmpShareName = null;
                        } else {
                            _tmpShareName = _cursor.getString(_cursorIndexOfShareName);
                        }
                        final String _tmpDomainToken;
                        if (_cursor.isNull(_cursorIndexOfDomainToken)) {
                            _tmpDomainToken = null;
                        } else {
                            _tmpDomainToken = _cursor.getString(_cursorIndexOfDomainToken);
                        }
                        final String _tmpVshareId;
                        if (_cursor.isNull(_cursorIndexOfVshareId)) {
                            _tmpVshareId = null;
                        } else {
                            _tmpVshareId = _cursor.getString(_cursorIndexOfVshareId);
                        }
                        final Integer _tmpAssociationType;
                        if (_cursor.isNull(_cursorIndexOfAssociationType)) {
                            _tmpAssociationType = null;
                        } else {
                            _tmpAssociationType = _cursor.getInt(_cursorIndexOfAssociationType);
                        }
                        final String _tmpShareId;
                        _tmpShareId = _cursor.getString(_cursorIndexOfShareId);
                        final String _tmpAclToken;
                        if (_cursor.isNull(_cursorIndexOfAclToken)) {
                            _tmpAclToken = null;
                        } else {
                            _tmpAclToken = _cursor.getString(_cursorIndexOfAclToken);
                        }
                        final String _tmpFileShare;
                        if (_cursor.isNull(_cursorIndexOfFileShare)) {
                            _tmpFileShare = null;
                        } else {
                            _tmpFileShare = _cursor.getString(_cursorIndexOfFileShare);
                        }
                        final Integer _tmpAclType;
                        if (_cursor.isNull(_cursorIndexOfAclType)) {
                            _tmpAclType = null;
                        } else {
                            _tmpAclType = _cursor.getInt(_cursorIndexOfAclType);
                        }
                        final Integer _tmpOriginalTick;
                        if (_cursor.isNull(_cursorIndexOfOriginalTick)) {
                            _tmpOriginalTick = null;
                        } else {
                            _tmpOriginalTick = _cursor.getInt(_cursorIndexOfOriginalTick);
                        }
                        final Long _tmpLastUpdated;
                        if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
                            _tmpLastUpdated = null;
                        } else {
                            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                        }
                        final String _tmpParentShareId;
                        if (_cursor.isNull(_cursorIndexOfParentShareId)) {
                            _tmpParentShareId = null;
                        } else {
                            _tmpParentShareId = _cursor.getString(_cursorIndexOfParentShareId);
                        }
                        final String _tmpCookie;
                        if (_cursor.isNull(_cursorIndexOfCookie)) {
                            _tmpCookie = null;
                        } else {
                            _tmpCookie = _cursor.getString(_cursorIndexOfCookie);
                        }
                        final String _tmpSubshareInternalName;
                        if (_cursor.isNull(_cursorIndexOfSubshareInternalName)) {
                            _tmpSubshareInternalName = null;
                        } else {
                            _tmpSubshareInternalName = _cursor.getString(_cursorIndexOfSubshareInternalName);
                        }
                        final Integer _tmpFileShareRights;
                        if (_cursor.isNull(_cursorIndexOfFileShareRights)) {
                            _tmpFileShareRights = null;
                        } else {
                            _tmpFileShareRights = _cursor.getInt(_cursorIndexOfFileShareRights);
                        }
                        final Long _tmpLastAppliedJournalTick;
                        if (_cursor.isNull(_cursorIndexOfLastAppliedJournalTick)) {
                            _tmpLastAppliedJournalTick = null;
                        } else {
                            _tmpLastAppliedJournalTick = _cursor.getLong(_cursorIndexOfLastAppliedJournalTick);
                        }
                        final Integer _tmpShareChanged;
                        if (_cursor.isNull(_cursorIndexOfShareChanged)) {
                            _tmpShareChanged = null;
                        } else {
                            _tmpShareChanged = _cursor.getInt(_cursorIndexOfShareChanged);
                        }
                        final Integer _tmpSync;
                        if (_cursor.isNull(_cursorIndexOfSync)) {
                            _tmpSync = null;
                        } else {
                            _tmpSync = _cursor.getInt(_cursorIndexOfSync);
                        }
                        final String _tmpSharePath;
                        if (_cursor.isNull(_cursorIndexOfSharePath)) {
                            _tmpSharePath = null;
                        } else {
                            _tmpSharePath = _cursor.getString(_cursorIndexOfSharePath);
                        }
                        final String _tmpVshareName;
                        if (_cursor.isNull(_cursorIndexOfVshareName)) {
                            _tmpVshareName = null;
                        } else {
                            _tmpVshareName = _cursor.getString(_cursorIndexOfVshareName);
                        }
                        final Integer _tmpShareType;
                        if (_cursor.isNull(_cursorIndexOfShareType)) {
                            _tmpShareType = null;
                        } else {
                            _tmpShareType = _cursor.getInt(_cursorIndexOfShareType);
                        }
                        final String _tmpVshareServerUrl;
                        if (_cursor.isNull(_cursorIndexOfVshareServerUrl)) {
                            _tmpVshareServerUrl = null;
                        } else {
                            _tmpVshareServerUrl = _cursor.getString(_cursorIndexOfVshareServerUrl);
                        }
                        final String _tmpCompanyId;
                        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                            _tmpCompanyId = null;
                        } else {
                            _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
                        }
                        final String _tmpCompanyName;
                        if (_cursor.isNull(_cursorIndexOfCompanyName)) {
                            _tmpCompanyName = null;
                        } else {
                            _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
                        }
                        final Integer _tmpShareShareRights;
                        if (_cursor.isNull(_cursorIndexOfShareShareRights)) {
                            _tmpShareShareRights = null;
                        } else {
                            _tmpShareShareRights = _cursor.getInt(_cursorIndexOfShareShareRights);
                        }
                        final Integer _tmpOnline;
                        if (_cursor.isNull(_cursorIndexOfOnline)) {
                            _tmpOnline = null;
                        } else {
                            _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
                        }
                        final Integer _tmpLastAppliedJournalTickLocal;
                        if (_cursor.isNull(_cursorIndexOfLastAppliedJournalTickLocal)) {
                            _tmpLastAppliedJournalTickLocal = null;
                        } else {
                            _tmpLastAppliedJournalTickLocal = _cursor.getInt(_cursorIndexOfLastAppliedJournalTickLocal);
                        }
                        final Integer _tmpStatus;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        }
                        _item = new ManagedSharesEntity(_tmpId,_tmpShareName,_tmpDomainToken,_tmpVshareId,_tmpAssociationType,_tmpShareId,_tmpAclToken,_tmpFileShare,_tmpAclType,_tmpOriginalTick,_tmpLastUpdated,_tmpParentShareId,_tmpCookie,_tmpSubshareInternalName,_tmpFileShareRights,_tmpLastAppliedJournalTick,_tmpShareChanged,_tmpSync,_tmpSharePath,_tmpVshareName,_tmpShareType,_tmpVshareServerUrl,_tmpCompanyId,_tmpCompanyName,_tmpShareShareRights,_tmpOnline,_tmpLastAppliedJournalTickLocal,_tmpStatus);
                        _result.add(_item);
                    }
                    // Returns one snapshot of the table. Later changes produce a new list on the
                    // next emission; they do not alter this one.
                    return _result;
                } finally {
                    // Only the cursor is closed here. The statement must outlive this call so that
                    // later emissions can bind and run it again.
                    _cursor.close();
                }
            }

            // The statement is released when the callable object is finalized, so its return to
            // the pool follows the garbage collection of the Flow's callable, not the end of any
            // single emission.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits the distinct sub-share internal names, recomputed after each write to managed_shares.
     * The WHERE clause drops rows without an internal name, so every emitted element is non-null,
     * and two rows with the same name contribute a single entry.
     */
    @Override
    public Flow<List<String>> getAllSubShareInternalNamesFlow() {
        final String _sql = "SELECT DISTINCT subshare_internal_name FROM managed_shares WHERE subshare_internal_name IS NOT NULL ORDER BY share_name COLLATE NOCASE ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.createFlow(__db, false, new String[] {"managed_shares"}, new Callable<List<String>>() {
            @Override
            @NonNull
            public List<String> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        // Only one column is selected, so it is read by position 0 without a name
                        // lookup.
                        _item = _cursor.getString(0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns the stored local journal tick for one share. The result is null in two cases: no row
     * has this share id, or the matching row has NULL in last_applied_journal_tick_local. The
     * result alone cannot tell the two apart. LIMIT 1 stops after the first match.
     */
    @Override
    public Object getLastAppliedLocalJournalTickByShareId(final String shareId,
            final Continuation<? super Long> $completion) {
        final String _sql = "SELECT last_applied_journal_tick_local FROM managed_shares WHERE share_id = ? LIMIT 1";
        // Declares one argument slot for the share id. The index passed to bindString starts at 1,
        // as SQLite placeholders do.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, shareId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
            @Override
            @Nullable
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Long _result;
                    // moveToFirst is false when no row matched, which gives the null result in the
                    // else branch.
                    if (_cursor.moveToFirst()) {
                        final Long _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            // The value is read with getLong, so a stored integer comes back as a
                            // Long.
                            _tmp = _cursor.getLong(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Loads the first row with this share id as a full entity, or returns null if none exists.
     * There is no ORDER BY, so if several rows carried the same id, LIMIT 1 would return whichever
     * one SQLite reached first.
     */
    @Override
    public Object getShareById(final String shareId,
            final Continuation<? super ManagedSharesEntity> $completion) {
        final String _sql = "SELECT * FROM managed_shares WHERE share_id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, shareId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ManagedSharesEntity>() {
            @Override
            @Nullable
            public ManagedSharesEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfShareName = CursorUtil.getColumnIndexOrThrow(_cursor, "share_name");
                    final int _cursorIndexOfDomainToken = CursorUtil.getColumnIndexOrThrow(_cursor, "domain_token");
                    final int _cursorIndexOfVshareId = CursorUtil.getColumnIndexOrThrow(_cursor, "vshare_id");
                    final int _cursorIndexOfAssociationType = CursorUtil.getColumnIndexOrThrow(_cursor, "association_type");
                    final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
                    final int _cursorIndexOfAclToken = CursorUtil.getColumnIndexOrThrow(_cursor, "acl_token");
                    final int _cursorIndexOfFileShare = CursorUtil.getColumnIndexOrThrow(_cursor, "file_share");
                    final int _cursorIndexOfAclType = CursorUtil.getColumnIndexOrThrow(_cursor, "acl_type");
                    final int _cursorIndexOfOriginalTick = CursorUtil.getColumnIndexOrThrow(_cursor, "original_tick");
                    final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
                    final int _cursorIndexOfParentShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_share_id");
                    final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
                    final int _cursorIndexOfSubshareInternalName = CursorUtil.getColumnIndexOrThrow(_cursor, "subshare_internal_name");
                    final int _cursorIndexOfFileShareRights = CursorUtil.getColumnIndexOrThrow(_cursor, "file_share_rights");
                    final int _cursorIndexOfLastAppliedJournalTick = CursorUtil.getColumnIndexOrThrow(_cursor, "last_applied_journal_tick");
                    final int _cursorIndexOfShareChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "share_changed");
                    final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
                    final int _cursorIndexOfSharePath = CursorUtil.getColumnIndexOrThrow(_cursor, "share_path");
                    final int _cursorIndexOfVshareName = CursorUtil.getColumnIndexOrThrow(_cursor, "vshare_name");
                    final int _cursorIndexOfShareType = CursorUtil.getColumnIndexOrThrow(_cursor, "share_type");
                    final int _cursorIndexOfVshareServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "vshare_server_url");
                    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
                    final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
                    final int _cursorIndexOfShareShareRights = CursorUtil.getColumnIndexOrThrow(_cursor, "share_share_rights");
                    final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
                    final int _cursorIndexOfLastAppliedJournalTickLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "last_applied_journal_tick_local");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final ManagedSharesEntity _result;
                    // Only the first row is mapped, using the same per-column null checks as the
                    // list readers. The else branch returns null, so callers must handle a missing
                    // share.
                    if (_cursor.moveToFirst()) {
                        final Long _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        final String _tmpShareName;
                        if (_cursor.isNull(_cursorIndexOfShareName)) {
                            _tmpShareName = null;
                        } else {
                            _tmpShareName = _cursor.getString(_cursorIndexOfShareName);
                        }
                        final String _tmpDomainToken;
                        if (_cursor.isNull(_cursorIndexOfDomainToken)) {
                            _tmpDomainToken = null;
                        } else {
                            _tmpDomainToken = _cursor.getString(_cursorIndexOfDomainToken);
                        }
                        final String _tmpVshareId;
                        if (_cursor.isNull(_cursorIndexOfVshareId)) {
                            _tmpVshareId = null;
                        } else {
                            _tmpVshareId = _cursor.getString(_cursorIndexOfVshareId);
                        }
                        final Integer _tmpAssociationType;
                        if (_cursor.isNull(_cursorIndexOfAssociationType)) {
                            _tmpAssociationType = null;
                        } else {
                            _tmpAssociationType = _cursor.getInt(_cursorIndexOfAssociationType);
                        }
                        final String _tmpShareId;
                        _tmpShareId = _cursor.getString(_cursorIndexOfShareId);
                        final String _tmpAclToken;
                        if (_cursor.isNull(_cursorIndexOfAclToken)) {
                            _tmpAclToken = null;
                        } else {
                            _tmpAclToken = _cursor.getString(_cursorIndexOfAclToken);
                        }
                        final String _tmpFileShare;
                        if (_cursor.isNull(_cursorIndexOfFileShare)) {
                            _tmpFileShare = null;
                        } else {
                            _tmpFileShare = _cursor.getString(_cursorIndexOfFileShare);
                        }
                        final Integer _tmpAclType;
                        if (_cursor.isNull(_cursorIndexOfAclType)) {
                            _tmpAclType = null;
                        } else {
                            _tmpAclType = _cursor.getInt(_cursorIndexOfAclType);
                        }
                        final Integer _tmpOriginalTick;
                        if (_cursor.isNull(_cursorIndexOfOriginalTick)) {
                            _tmpOriginalTick = null;
                        } else {
                            _tmpOriginalTick = _cursor.getInt(_cursorIndexOfOriginalTick);
                        }
                        final Long _tmpLastUpdated;
                        if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
                            _tmpLastUpdated = null;
                        } else {
                            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                        }
                        final String _tmpParentShareId;
                        if (_cursor.isNull(_cursorIndexOfParentShareId)) {
                            _tmpParentShareId = null;
                        } else {
                            _tmpParentShareId = _cursor.getString(_cursorIndexOfParentShareId);
                        }
                        final String _tmpCookie;
                        if (_cursor.isNull(_cursorIndexOfCookie)) {
                            _tmpCookie = null;
                        } else {
                            _tmpCookie = _cursor.getString(_cursorIndexOfCookie);
                        }
                        final String _tmpSubshareInternalName;
                        if (_cursor.isNull(_cursorIndexOfSubshareInternalName)) {
                            _tmpSubshareInternalName = null;
                        } else {
                            _tmpSubshareInternalName = _cursor.getString(_cursorIndexOfSubshareInternalName);
                        }
                        final Integer _tmpFileShareRights;
                        if (_cursor.isNull(_cursorIndexOfFileShareRights)) {
                            _tmpFileShareRights = null;
                        } else {
                            _tmpFileShareRights = _cursor.getInt(_cursorIndexOfFileShareRights);
                        }
                        final Long _tmpLastAppliedJournalTick;
                        if (_cursor.isNull(_cursorIndexOfLastAppliedJournalTick)) {
                            _tmpLastAppliedJournalTick = null;
                        } else {
                            _tmpLastAppliedJournalTick = _cursor.getLong(_cursorIndexOfLastAppliedJournalTick);
                        }
                        final Integer _tmpShareChanged;
                        if (_cursor.isNull(_cursorIndexOfShareChanged)) {
                            _tmpShareChanged = null;
                        } else {
                            _tmpShareChanged = _cursor.getInt(_cursorIndexOfShareChanged);
                        }
                        final Integer _tmpSync;
                        if (_cursor.isNull(_cursorIndexOfSync)) {
                            _tmpSync = null;
                        } else {
                            _tmpSync = _cursor.getInt(_cursorIndexOfSync);
                        }
                        final String _tmpSharePath;
                        if (_cursor.isNull(_cursorIndexOfSharePath)) {
                            _tmpSharePath = null;
                        } else {
                            _tmpSharePath = _cursor.getString(_cursorIndexOfSharePath);
                        }
                        final String _tmpVshareName;
                        if (_cursor.isNull(_cursorIndexOfVshareName)) {
                            _tmpVshareName = null;
                        } else {
                            _tmpVshareName = _cursor.getString(_cursorIndexOfVshareName);
                        }
                        final Integer _tmpShareType;
                        if (_cursor.isNull(_cursorIndexOfShareType)) {
                            _tmpShareType = null;
                        } else {
                            _tmpShareType = _cursor.getInt(_cursorIndexOfShareType);
                        }
                        final String _tmpVshareServerUrl;
                        if (_cursor.isNull(_cursorIndexOfVshareServerUrl)) {
                            _tmpVshareServerUrl = null;
                        } else {
                            _tmpVshareServerUrl = _cursor.getString(_cursorIndexOfVshareServerUrl);
                        }
                        final String _tmpCompanyId;
                        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                            _tmpCompanyId = null;
                        } else {
                            _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
                        }
                        final String _tmpCompanyName;
                        if (_cursor.isNull(_cursorIndexOfCompanyName)) {
                            _tmpCompanyName = null;
                        } else {
                            _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
                        }
                        final Integer _tmpShareShareRights;
                        if (_cursor.isNull(_cursorIndexOfShareShareRights)) {
                            _tmpShareShareRights = null;
                        } else {
                            _tmpShareShareRights = _cursor.getInt(_cursorIndexOfShareShareRights);
                        }
                        final Integer _tmpOnline;
                        if (_cursor.isNull(_cursorIndexOfOnline)) {
                            _tmpOnline = null;
                        } else {
                            _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
                        }
                        final Integer _tmpLastAppliedJournalTickLocal;
                        if (_cursor.isNull(_cursorIndexOfLastAppliedJournalTickLocal)) {
                            _tmpLastAppliedJournalTickLocal = null;
                        } else {
                            _tmpLastAppliedJournalTickLocal = _cursor.getInt(_cursorIndexOfLastAppliedJournalTickLocal);
                        }
                        final Integer _tmpStatus;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        }
                        // Builds the entity in the same argument order as the list readers. Any
                        // change to the entity's constructor has to be repeated in each of those
                        // places.
                        _result = new ManagedSharesEntity(_tmpId,_tmpShareName,_tmpDomainToken,_tmpVshareId,_tmpAssociationType,_tmpShareId,_tmpAclToken,_tmpFileShare,_tmpAclType,_tmpOriginalTick,_tmpLastUpdated,_tmpParentShareId,_tmpCookie,_tmpSubshareInternalName,_tmpFileShareRights,_tmpLastAppliedJournalTick,_tmpShareChanged,_tmpSync,_tmpSharePath,_tmpVshareName,_tmpShareType,_tmpVshareServerUrl,_tmpCompanyId,_tmpCompanyName,_tmpShareShareRights,_tmpOnline,_tmpLastAppliedJournalTickLocal,_tmpStatus);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Works like getShareById but matches on subshare_internal_name. A row whose internal name is
     * NULL can never be found this way, because SQL equality with NULL is never true. Without
     * ORDER BY, LIMIT 1 returns an arbitrary row when several share one name.
     */
    @Override
    public Object getShareByInternalName(final String subShareInternalName,
            final Continuation<? super ManagedSharesEntity> $completion) {
        final String _sql = "SELECT * FROM managed_shares WHERE subshare_internal_name = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, subShareInternalName);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ManagedSharesEntity>() {
            @Override
            @Nullable
            public ManagedSharesEntity call() throws Exception {
                // Runs the single-row lookup. Closing the cursor and releasing the statement in
                // finally leaves the pooled query reusable by other calls.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfShareName = CursorUtil.getColumnIndexOrThrow(_cursor, "share_name");
                    final int _cursorIndexOfDomainToken = CursorUtil.getColumnIndexOrThrow(_cursor, "domain_token");
                    final int _cursorIndexOfVshareId = CursorUtil.getColumnIndexOrThrow(_cursor, "vshare_id");
                    final int _cursorIndexOfAssociationType = CursorUtil.getColumnIndexOrThrow(_cursor, "association_type");
                    final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
                    final int _cursorIndexOfAclToken = CursorUtil.getColumnIndexOrThrow(_cursor, "acl_token");
                    final int _cursorIndexOfFileShare = CursorUtil.getColumnIndexOrThrow(_cursor, "file_share");
                    final int _cursorIndexOfAclType = CursorUtil.getColumnIndexOrThrow(_cursor, "acl_type");
                    final int _cursorIndexOfOriginalTick = CursorUtil.getColumnIndexOrThrow(_cursor, "original_tick");
                    final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "last_updated");
                    final int _cursorIndexOfParentShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_share_id");
                    final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
                    final int _cursorIndexOfSubshareInternalName = CursorUtil.getColumnIndexOrThrow(_cursor, "subshare_internal_name");
                    final int _cursorIndexOfFileShareRights = CursorUtil.getColumnIndexOrThrow(_cursor, "file_share_rights");
                    final int _cursorIndexOfLastAppliedJournalTick = CursorUtil.getColumnIndexOrThrow(_cursor, "last_applied_journal_tick");
                    final int _cursorIndexOfShareChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "share_changed");
                    final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
                    final int _cursorIndexOfSharePath = CursorUtil.getColumnIndexOrThrow(_cursor, "share_path");
                    final int _cursorIndexOfVshareName = CursorUtil.getColumnIndexOrThrow(_cursor, "vshare_name");
                    final int _cursorIndexOfShareType = CursorUtil.getColumnIndexOrThrow(_cursor, "share_type");
                    final int _cursorIndexOfVshareServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "vshare_server_url");
                    final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
                    final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
                    final int _cursorIndexOfShareShareRights = CursorUtil.getColumnIndexOrThrow(_cursor, "share_share_rights");
                    final int _cursorIndexOfOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "online");
                    final int _cursorIndexOfLastAppliedJournalTickLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "last_applied_journal_tick_local");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final ManagedSharesEntity _result;
                    if (_cursor.moveToFirst()) {
                        final Long _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getLong(_cursorIndexOfId);
                        }
                        final String _tmpShareName;
                        if (_cursor.isNull(_cursorIndexOfShareName)) {
                            _tmpShareName = null;
                        } else {
                            _tmpShareName = _cursor.getString(_cursorIndexOfShareName);
                        }
                        final String _tmpDomainToken;
                        if (_cursor.isNull(_cursorIndexOfDomainToken)) {
                            _tmpDomainToken = null;
                        } else {
                            _tmpDomainToken = _cursor.getString(_cursorIndexOfDomainToken);
                        }
                        final String _tmpVshareId;
                        if (_cursor.isNull(_cursorIndexOfVshareId)) {
                            _tmpVshareId = null;
                        } else {
                            _tmpVshareId = _cursor.getString(_cursorIndexOfVshareId);
                        }
                        final Integer _tmpAssociationType;
                        if (_cursor.isNull(_cursorIndexOfAssociationType)) {
                            _tmpAssociationType = null;
                        } else {
                            _tmpAssociationType = _cursor.getInt(_cursorIndexOfAssociationType);
                        }
                        final String _tmpShareId;
                        _tmpShareId = _cursor.getString(_cursorIndexOfShareId);
                        final String _tmpAclToken;
                        if (_cursor.isNull(_cursorIndexOfAclToken)) {
                            _tmpAclToken = null;
                        } else {
                            _tmpAclToken = _cursor.getString(_cursorIndexOfAclToken);
                        }
                        final String _tmpFileShare;
                        if (_cursor.isNull(_cursorIndexOfFileShare)) {
                            _tmpFileShare = null;
                        } else {
                            _tmpFileShare = _cursor.getString(_cursorIndexOfFileShare);
                        }
                        final Integer _tmpAclType;
                        if (_cursor.isNull(_cursorIndexOfAclType)) {
                            _tmpAclType = null;
                        } else {
                            _tmpAclType = _cursor.getInt(_cursorIndexOfAclType);
                        }
                        final Integer _tmpOriginalTick;
                        if (_cursor.isNull(_cursorIndexOfOriginalTick)) {
                            _tmpOriginalTick = null;
                        } else {
                            _tmpOriginalTick = _cursor.getInt(_cursorIndexOfOriginalTick);
                        }
                        final Long _tmpLastUpdated;
                        if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
                            _tmpLastUpdated = null;
                        } else {
                            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
                        }
                        final String _tmpParentShareId;
                        if (_cursor.isNull(_cursorIndexOfParentShareId)) {
                            _tmpParentShareId = null;
                        } else {
                            _tmpParentShareId = _cursor.getString(_cursorIndexOfParentShareId);
                        }
                        final String _tmpCookie;
                        if (_cursor.isNull(_cursorIndexOfCookie)) {
                            _tmpCookie = null;
                        } else {
                            _tmpCookie = _cursor.getString(_cursorIndexOfCookie);
                        }
                        final String _tmpSubshareInternalName;
                        if (_cursor.isNull(_cursorIndexOfSubshareInternalName)) {
                            _tmpSubshareInternalName = null;
                        } else {
                            _tmpSubshareInternalName = _cursor.getString(_cursorIndexOfSubshareInternalName);
                        }
                        final Integer _tmpFileShareRights;
                        if (_cursor.isNull(_cursorIndexOfFileShareRights)) {
                            _tmpFileShareRights = null;
                        } else {
                            _tmpFileShareRights = _cursor.getInt(_cursorIndexOfFileShareRights);
                        }
                        final Long _tmpLastAppliedJournalTick;
                        if (_cursor.isNull(_cursorIndexOfLastAppliedJournalTick)) {
                            _tmpLastAppliedJournalTick = null;
                        } else {
                            _tmpLastAppliedJournalTick = _cursor.getLong(_cursorIndexOfLastAppliedJournalTick);
                        }
                        final Integer _tmpShareChanged;
                        if (_cursor.isNull(_cursorIndexOfShareChanged)) {
                            _tmpShareChanged = null;
                        } else {
                            _tmpShareChanged = _cursor.getInt(_cursorIndexOfShareChanged);
                        }
                        final Integer _tmpSync;
                        if (_cursor.isNull(_cursorIndexOfSync)) {
                            _tmpSync = null;
                        } else {
                            _tmpSync = _cursor.getInt(_cursorIndexOfSync);
                        }
                        final String _tmpSharePath;
                        if (_cursor.isNull(_cursorIndexOfSharePath)) {
                            _tmpSharePath = null;
                        } else {
                            _tmpSharePath = _cursor.getString(_cursorIndexOfSharePath);
                        }
                        final String _tmpVshareName;
                        if (_cursor.isNull(_cursorIndexOfVshareName)) {
                            _tmpVshareName = null;
                        } else {
                            _tmpVshareName = _cursor.getString(_cursorIndexOfVshareName);
                        }
                        final Integer _tmpShareType;
                        if (_cursor.isNull(_cursorIndexOfShareType)) {
                            _tmpShareType = null;
                        } else {
                            _tmpShareType = _cursor.getInt(_cursorIndexOfShareType);
                        }
                        final String _tmpVshareServerUrl;
                        if (_cursor.isNull(_cursorIndexOfVshareServerUrl)) {
                            _tmpVshareServerUrl = null;
                        } else {
                            _tmpVshareServerUrl = _cursor.getString(_cursorIndexOfVshareServerUrl);
                        }
                        final String _tmpCompanyId;
                        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
                            _tmpCompanyId = null;
                        } else {
                            _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
                        }
                        final String _tmpCompanyName;
                        if (_cursor.isNull(_cursorIndexOfCompanyName)) {
                            _tmpCompanyName = null;
                        } else {
                            _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
                        }
                        final Integer _tmpShareShareRights;
                        if (_cursor.isNull(_cursorIndexOfShareShareRights)) {
                            _tmpShareShareRights = null;
                        } else {
                            _tmpShareShareRights = _cursor.getInt(_cursorIndexOfShareShareRights);
                        }
                        final Integer _tmpOnline;
                        if (_cursor.isNull(_cursorIndexOfOnline)) {
                            _tmpOnline = null;
                        } else {
                            _tmpOnline = _cursor.getInt(_cursorIndexOfOnline);
                        }
                        final Integer _tmpLastAppliedJournalTickLocal;
                        if (_cursor.isNull(_cursorIndexOfLastAppliedJournalTickLocal)) {
                            _tmpLastAppliedJournalTickLocal = null;
                        } else {
                            _tmpLastAppliedJournalTickLocal = _cursor.getInt(_cursorIndexOfLastAppliedJournalTickLocal);
                        }
                        final Integer _tmpStatus;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        }
                        // Builds the entity for the first matching row only. Any further rows with
                        // the same internal name are ignored because of LIMIT 1.
                        _result = new ManagedSharesEntity(_tmpId,_tmpShareName,_tmpDomainToken,_tmpVshareId,_tmpAssociationType,_tmpShareId,_tmpAclToken,_tmpFileShare,_tmpAclType,_tmpOriginalTick,_tmpLastUpdated,_tmpParentShareId,_tmpCookie,_tmpSubshareInternalName,_tmpFileShareRights,_tmpLastAppliedJournalTick,_tmpShareChanged,_tmpSync,_tmpSharePath,_tmpVshareName,_tmpShareType,_tmpVshareServerUrl,_tmpCompanyId,_tmpCompanyName,_tmpShareShareRights,_tmpOnline,_tmpLastAppliedJournalTickLocal,_tmpStatus);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Lists the share id, parent id and internal name for rows with share_type 1 whose parent id
     * and internal name are both set. The SQL aliases name each result column after a SharesData
     * field. The reads below rely on the fixed positions of those columns rather than on their
     * names.
     */
    @Override
    public Object getShareData(final Continuation<? super List<SharesData>> $completion) {
        final String _sql = "\n"
                + "        SELECT share_id AS shareId, \n"
                + "        parent_share_id AS parentShareId, \n"
                + "        subshare_internal_name AS subShareInternalName \n"
                + "        FROM managed_shares \n"
                + "        WHERE share_type = 1\n"
                + "        AND parent_share_id IS NOT NULL \n"
                + "        AND subshare_internal_name IS NOT NULL ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SharesData>>() {
            @Override
            @NonNull
            public List<SharesData> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // The positions are hard-coded because the SELECT lists exactly three columns
                    // in this order. Adding or reordering a column in the SQL means updating these
                    // constants to match.
                    final int _cursorIndexOfShareId = 0;
                    final int _cursorIndexOfParentShareId = 1;
                    final int _cursorIndexOfSubShareInternalName = 2;
                    final List<SharesData> _result = new ArrayList<SharesData>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SharesData _item;
                        final String _tmpShareId;
                        _tmpShareId = _cursor.getString(_cursorIndexOfShareId);
                        final String _tmpParentShareId;
                        // The parent id and internal name are read without null checks because the
                        // WHERE clause already excludes rows where either is NULL.
                        _tmpParentShareId = _cursor.getString(_cursorIndexOfParentShareId);
                        final String _tmpSubShareInternalName;
                        _tmpSubShareInternalName = _cursor.getString(_cursorIndexOfSubShareInternalName);
                        // Builds SharesData in the same order as the three selected columns. Rows
                        // with any other share_type never reach this line.
                        _item = new SharesData(_tmpShareId,_tmpParentShareId,_tmpSubShareInternalName);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns the name of one share. A missing row and a row whose share_name is NULL both produce
     * null, so a null result does not prove the share is absent.
     */
    @Override
    public Object getShareNameById(final String shareId, final Continuation<? super String> $completion) {
        final String _sql = "SELECT share_name FROM managed_shares WHERE share_id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, shareId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
            @Override
            @Nullable
            public String call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final String _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Turns the integer sync column into a Boolean: 0 becomes false and any other value, such as 1
     * or 2, becomes true. A missing row and a NULL sync both return null, which is different from
     * false.
     */
    @Override
    public Object getShareSyncFlag(final String shareId, final Continuation<? super Boolean> $completion) {
        final String _sql = "SELECT sync FROM managed_shares WHERE share_id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, shareId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
            @Override
            @Nullable
            public Boolean call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Boolean _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        // Null is kept separate from zero here, which is why the column is first
                        // read into an Integer rather than an int.
                        if (_tmp == null) {
                            _result = null;
                        } else {
                            _result = _tmp != 0;
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Uses the same predicate as deleteOutdatedShares, so with the same arguments it lists the
     * share ids that call would remove. Rows with a NULL last_updated or a NULL URL never appear.
     * Example: rows on URL u with ticks 3 and 9, and lastUpdated 9. Only the id of the tick-3 row
     * is returned.
     */
    @Override
    public Object getSharesToDelete(final long lastUpdated, final String vshareServerUrl,
            final Continuation<? super List<String>> $completion) {
        final String _sql = "SELECT share_id FROM managed_shares WHERE last_updated <> ? AND vshare_server_url = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The tick is bound at position 1 and the server URL at position 2.
        _statement.bindLong(_argIndex, lastUpdated);
        _argIndex = 2;
        _statement.bindString(_argIndex, vshareServerUrl);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
            @Override
            @NonNull
            public List<String> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // An empty cursor gives an empty list, which tells the caller that nothing on
                    // this URL is out of date.
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        _item = _cursor.getString(0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns the internal name and parent id only when the share has type 1 and both values are
     * set. Any other share, or an unknown id, returns null rather than an object with empty
     * fields.
     */
    @Override
    public Object getSubShareInternalNameAndParentShareId(final String shareId,
            final Continuation<? super SubShareInfo> $completion) {
        final String _sql = "SELECT subshare_internal_name AS subShareInternalName, parent_share_id AS parentShareId \n"
                + "            FROM managed_shares \n"
                + "            WHERE share_id = ? \n"
                + "            AND share_type = 1 \n"
                + "            AND subshare_internal_name IS NOT NULL \n"
                + "            AND parent_share_id IS NOT NULL \n"
                + "            LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, shareId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SubShareInfo>() {
            @Override
            @Nullable
            public SubShareInfo call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final SubShareInfo _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmpSubShareInternalName;
                        // The WHERE clause guarantees both columns are non-null, so they are read
                        // directly by position: 0 is the internal name and 1 the parent id, the
                        // same order as the SubShareInfo constructor.
                        _tmpSubShareInternalName = _cursor.getString(0);
                        final String _tmpParentShareId;
                        _tmpParentShareId = _cursor.getString(1);
                        _result = new SubShareInfo(_tmpSubShareInternalName,_tmpParentShareId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Pairs domain_token with vshare_server_url under the aliases token and domain. A matching row
     * always yields an object, even if both fields inside it are null. Only an unknown share id
     * returns null.
     */
    @Override
    public Object getTokenAndDomainByShareId(final String shareId,
            final Continuation<? super TokenAndDomain> $completion) {
        final String _sql = "SELECT domain_token AS token, vshare_server_url AS domain FROM managed_shares WHERE share_id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, shareId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TokenAndDomain>() {
            @Override
            @Nullable
            public TokenAndDomain call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final TokenAndDomain _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmpToken;
                        if (_cursor.isNull(0)) {
                            _tmpToken = null;
                        } else {
                            _tmpToken = _cursor.getString(0);
                        }
                        final String _tmpDomain;
                        if (_cursor.isNull(1)) {
                            _tmpDomain = null;
                        } else {
                            _tmpDomain = _cursor.getString(1);
                        }
                        // Each part is checked for null separately, so a share with a token but no
                        // URL still returns an object whose domain field is null.
                        _result = new TokenAndDomain(_tmpToken,_tmpDomain);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns true only when association_type equals 2. Any other value returns false. A NULL
     * association_type also returns false, because the comparison is not true and the CASE falls
     * to ELSE 0. An unknown share id returns false as well, so false does not prove the share
     * exists.
     */
    @Override
    public Object hasAdminRightsOnShare(final String shareId, final Continuation<? super Boolean> $completion) {
        final String _sql = "\n"
                + "        SELECT CASE WHEN association_type = 2 THEN 1 ELSE 0 END\n"
                + "        FROM managed_shares\n"
                + "        WHERE  share_id = ?\n"
                + "        LIMIT 1\n"
                + "    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, shareId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
            @Override
            @NonNull
            public Boolean call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Boolean _result;
                    if (_cursor.moveToFirst()) {
                        final int _tmp;
                        // The CASE always yields 0 or 1, never NULL, so the value is read without
                        // an isNull check.
                        _tmp = _cursor.getInt(0);
                        _result = _tmp != 0;
                    } else {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Works the same way as hasAdminRightsOnShare but tests acl_type. It returns true only when
     * acl_type equals 2. A different value, a NULL acl_type, or a missing row all return false.
     */
    @Override
    public Object hasOwnerRightsForShare(final String shareId, final Continuation<? super Boolean> $completion) {
        final String _sql = "\n"
                + "        SELECT CASE WHEN acl_type = 2 THEN 1 ELSE 0 END\n"
                + "        FROM managed_shares\n"
                + "        WHERE share_id = ?\n"
                + "        LIMIT 1\n"
                + "    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, shareId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
            @Override
            @NonNull
            public Boolean call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Boolean _result;
                    if (_cursor.moveToFirst()) {
                        final int _tmp;
                        // Any non-zero value counts as true. With the CASE above, only 1 can occur
                        // here.
                        _tmp = _cursor.getInt(0);
                        _result = _tmp != 0;
                    } else {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Writes the whole entity in its own transaction through the INSERT OR REPLACE adapter. A
     * conflicting existing row is replaced instead of raising an error. Unlike updateManagedShare,
     * a null property here is stored as NULL, so insert is the path to use when a column has to be
     * cleared.
     */
    @Override
    public Object insert(final ManagedSharesEntity managedShare, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The adapter binds the entity and runs the INSERT. If it throws,
                    // setTransactionSuccessful is skipped and the finally block rolls the insert
                    // back.
                    __insertionAdapterOfManagedSharesEntity.insert(managedShare);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object isShareIdExists(final String shareId, final Continuation<? super Boolean> $completion) {
        // EXISTS always produces exactly one row holding 1 or 0, so the answer comes from that
        // value. The false fallback below only covers a cursor that unexpectedly has no rows.
        final String _sql = "SELECT EXISTS (SELECT 1 FROM managed_shares WHERE share_id = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, shareId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
            @Override
            @NonNull
            public Boolean call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Boolean _result;
                    if (_cursor.moveToFirst()) {
                        final int _tmp;
                        _tmp = _cursor.getInt(0);
                        _result = _tmp != 0;
                    } else {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns the number of rows the UPDATE changed, as reported by executeUpdateDelete. Example:
     * four rows with sync values 1, 2, 0 and NULL. Two rows change and the result is 2.
     */
    @Override
    public Object resetSyncFlag(final Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            @NonNull
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfResetSyncFlag.acquire();
                try {
                    __db.beginTransaction();
                    try {
                        // The Integer is boxed from the count that executeUpdateDelete returns,
                        // and it is the value that resumes the caller.
                        final Integer _result = _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfResetSyncFlag.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Writes largestTick into last_applied_journal_tick_local for the matching share. An unknown
     * id changes no rows and raises no error. The tick is bound first because it comes before the
     * key in the statement.
     */
    @Override
    public Object updateLastAppliedJournalTickLocalByShareId(final String shareId,
            final long largestTick, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastAppliedJournalTickLocalByShareId.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, largestTick);
                _argIndex = 2;
                _stmt.bindString(_argIndex, shareId);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateLastAppliedJournalTickLocalByShareId.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Partial update for one share. Every argument left null keeps the stored value, and only
     * non-null arguments overwrite. Example: shareId "s1", status 3 and everything else null
     * changes only the status of s1. The Java parameter order differs from the SQL order, so the
     * bindings below pair each parameter with its column's placeholders by column, not by
     * parameter position.
     */
    @Override
    public Object updateManagedShare(final Integer lastAppliedJournalTickLocal,
            final Integer status, final String vshareServerUrl, final Integer originalTick,
            final String shareId, final String vshareId, final String vShareName,
            final String shareName, final Long lastAppliedJournalTick, final Integer shareChanged,
            final String fileShare, final String aclToken, final Integer aclType,
            final Integer shareShareRights, final Integer fileShareRights, final Integer online,
            final String sharePath, final String cookie, final Long lastUpdated,
            final String domainToken, final Integer shareType, final String parentShareId,
            final String subShareInternalName, final Integer associationType, final String companyName,
            final String companyId, final Integer sync, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateManagedShare.acquire();
                int _argIndex = 1;
                // Placeholders 1 and 2 both take vshareId: the first feeds the IS NOT NULL test
                // and the second supplies the value written. Every later pair follows the same
                // pattern.
                if (vshareId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, vshareId);
                }
                _argIndex = 2;
                if (vshareId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, vshareId);
                }
                _argIndex = 3;
                // vShareName maps to the vshare_name column, the second pair in the SET list.
                if (vShareName == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, vShareName);
                }
                _argIndex = 4;
                if (vShareName == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, vShareName);
                }
                _argIndex = 5;
                if (shareName == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, shareName);
                }
                _argIndex = 6;
                if (shareName == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, shareName);
                }
                _argIndex = 7;
                if (lastAppliedJournalTick == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, lastAppliedJournalTick);
                }
                _argIndex = 8;
                if (lastAppliedJournalTick == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, lastAppliedJournalTick);
                }
                _argIndex = 9;
                if (shareChanged == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, shareChanged);
                }
                _argIndex = 10;
                if (shareChanged == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, shareChanged);
                }
                _argIndex = 11;
                if (fileShare == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, fileShare);
                }
                _argIndex = 12;
                if (fileShare == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, fileShare);
                }
                _argIndex = 13;
                if (aclToken == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, aclToken);
                }
                _argIndex = 14;
                if (aclToken == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, aclToken);
                }
                _argIndex = 15;
                if (aclType == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, aclType);
                }
                _argIndex = 16;
                if (aclType == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, aclType);
                }
                _argIndex = 17;
                if (shareShareRights == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, shareShareRights);
                }
                _argIndex = 18;
                if (shareShareRights == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, shareShareRights);
                }
                _argIndex = 19;
                if (fileShareRights == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, fileShareRights);
                }
                _argIndex = 20;
                if (fileShareRights == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, fileShareRights);
                }
                _argIndex = 21;
                if (online == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, online);
                }
                _argIndex = 22;
                if (online == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, online);
                }
                _argIndex = 23;
                if (sharePath == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, sharePath);
                }
                _argIndex = 24;
                if (sharePath == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, sharePath);
                }
                _argIndex = 25;
                if (cookie == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, cookie);
                }
                _argIndex = 26;
                if (cookie == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, cookie);
                }
                _argIndex = 27;
                if (lastUpdated == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, lastUpdated);
                }
                _argIndex = 28;
                if (lastUpdated == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, lastUpdated);
                }
                _argIndex = 29;
                if (domainToken == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, domainToken);
                }
                _argIndex = 30;
                if (domainToken == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, domainToken);
                }
                _argIndex = 31;
                if (shareType == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, shareType);
                }
                _argIndex = 32;
                if (shareType == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, shareType);
                }
                _argIndex = 33;
                if (parentShareId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, parentShareId);
                }
                _argIndex = 34;
                if (parentShareId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, parentShareId);
                }
                _argIndex = 35;
                if (subShareInternalName == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, subShareInternalName);
                }
                _argIndex = 36;
                if (subShareInternalName == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, subShareInternalName);
                }
                _argIndex = 37;
                if (associationType == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, associationType);
                }
                _argIndex = 38;
                if (associationType == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, associationType);
                }
                _argIndex = 39;
                if (companyName == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, companyName);
                }
                _argIndex = 40;
                if (companyName == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, companyName);
                }
                _argIndex = 41;
                if (companyId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, companyId);
                }
                _argIndex = 42;
                if (companyId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, companyId);
                }
                // lastAppliedJournalTickLocal is the first parameter but maps to placeholders 43
                // and 44, because its column comes late in the SET list.
                _argIndex = 43;
                if (lastAppliedJournalTickLocal == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, lastAppliedJournalTickLocal);
                }
                _argIndex = 44;
                if (lastAppliedJournalTickLocal == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, lastAppliedJournalTickLocal);
                }
                _argIndex = 45;
                if (status == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, status);
                }
                _argIndex = 46;
                if (status == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, status);
                }
                _argIndex = 47;
                if (vshareServerUrl == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, vshareServerUrl);
                }
                _argIndex = 48;
                if (vshareServerUrl == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, vshareServerUrl);
                }
                // originalTick fills placeholders 49 and 50, just before sync, which closes the
                // SET list.
                _argIndex = 49;
                if (originalTick == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, originalTick);
                }
                _argIndex = 50;
                if (originalTick == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, originalTick);
                }
                _argIndex = 51;
                if (sync == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, sync);
                }
                _argIndex = 52;
                if (sync == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, sync);
                }
                // Placeholder 53 is the WHERE key. It has no null branch, so a shareId has to be
                // supplied.
                _argIndex = 53;
                _stmt.bindString(_argIndex, shareId);
                try {
                    __db.beginTransaction();
                    try {
                        // The affected-row count is discarded, so an unknown shareId completes
                        // normally with nothing changed.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateManagedShare.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Sets last_updated and vshare_server_url together for one share. The argument named domain is
     * stored in vshare_server_url. The binding order is tick, URL, then the key, matching the
     * placeholders in the SET and WHERE clauses.
     */
    @Override
    public Object updateShareLastTick(final String shareId, final long lastTick,
            final String domain, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShareLastTick.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, lastTick);
                _argIndex = 2;
                _stmt.bindString(_argIndex, domain);
                _argIndex = 3;
                _stmt.bindString(_argIndex, shareId);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateShareLastTick.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Stores the given int unchanged, so any value is accepted. getShareSyncFlag later reads 0 as
     * false and any other value as true, and resetSyncFlag clears every non-zero value back to 0.
     */
    @Override
    public Object updateShareSync(final String shareId, final int sync,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShareSync.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, sync);
                _argIndex = 2;
                _stmt.bindString(_argIndex, shareId);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateShareSync.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Writes the given status for one share. The statement has no null branch here, and an unknown
     * share id completes without changing anything.
     */
    @Override
    public Object updateStatusByShareId(final String shareId, final int status,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatusByShareId.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, status);
                _argIndex = 2;
                _stmt.bindString(_argIndex, shareId);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateStatusByShareId.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Runs the interface's default body inside withTransaction and returns the Boolean it
     * produces. Every read and write that body makes through this DAO shares that one transaction,
     * so they commit together, or roll back together if the body throws.
     */
    @Override
    public Object upsertShare(final ManagedSharesEntity share, final Continuation<? super Boolean> $completion) {
        return RoomDatabaseKt.withTransaction(__db, continuation -> ManagedSharesDao.DefaultImpls.upsertShare(
                ManagedSharesDao_Impl.this, share, continuation), $completion);
    }
}
