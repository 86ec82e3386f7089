/*
 * Stores and reads rows of the virtual_files table for the VirtualFilesDao interface, using Room.
 * Every write runs inside an explicit database transaction, through the insertion adapter, through
 * one of the SharedSQLiteStatement fields (acquired, bound and released on each call), or through
 * a statement compiled for that call. Most suspending reads bind their arguments to a pooled
 * RoomSQLiteQuery and run it through CoroutinesRoom.execute with a CancellationSignal. They map
 * the cursor into entities, projections or scalars, then close the cursor and release the query.
 * Flow reads use CoroutinesRoom.createFlow on virtual_files, so each change to that table re-runs
 * the query and emits a fresh list. A few searches also read managed_shares to include or exclude
 * rows by acl_type.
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

import com.fenrilix.sdk.data.local.entities.VirtualFilesEntity;
import com.fenrilix.sdk.data.repository.models.FolderSize;
import com.fenrilix.sdk.data.repository.models.ImagesInfo;
import com.fenrilix.sdk.data.repository.models.SearchVirtualFile;
import com.fenrilix.sdk.service.cleanup.OldFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.util.CommonUtils;

import androidx.room.util.CursorUtil;

import androidx.room.util.DBUtil;

import androidx.room.util.StringUtil;

import kotlinx.coroutines.flow.Flow;

import androidx.room.RoomDatabaseKt;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VirtualFilesDao_Impl implements VirtualFilesDao {
  // The database that every statement, transaction and query in this class runs against. It is
  // assigned once in the constructor and shared by all methods, including the anonymous Callables,
  // which capture it through the enclosing instance.
  private final RoomDatabase __db;

  // Writes a whole VirtualFilesEntity as one INSERT OR REPLACE. insert and insertAll use it, and
  // it is the only path here that binds every column, _id included.
  private final EntityInsertionAdapter __insertionAdapterOfVirtualFilesEntity;

  // One compiled DELETE reused across calls. Its SQL matches rows by internal_name, not by _id.
  // Each use acquires it, binds the name and hands it back through release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // A DELETE with no WHERE clause. Executing it clears every row of virtual_files in one step.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Renames a row by rewriting its internal_name. Only the matched row changes: other rows whose
  // parent_id holds the old name keep pointing at it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateInternalName;

  // Stores the downloaded value of one row. Other queries test that column against 0 and against a
  // time threshold, so the value written here decides whether the row counts as not downloaded,
  // downloaded, or old.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadedTimestamp;

  // Overwrites file_type of the single row whose internal_name is bound into the second slot.
  private final SharedSQLiteStatement __preparedStmtOfUpdateVirtualFileType;

  // Sets the integer state of one row. The sync and image-download queries only pick rows whose
  // state is 0.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFileState;

  // Partial update of one row. Most columns are overwritten only when a non-null value is bound
  // for them; the rest keep their stored values.
  private final SharedSQLiteStatement __preparedStmtOfUpdateVirtualFile;

  // Sets sync on one row matched by internal_name. getAllFilesToSync, getNextFileForSync and
  // getOldFiles all read this value.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSyncFlagByInternalName;

  // Sets sync on every row whose parent_id matches. This reaches direct children only, not deeper
  // descendants.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSyncFlagByParentId;

  // Clears downloaded and sync across the table. resetDownloadedAndSyncFlags reports the number of
  // rows it changed.
  private final SharedSQLiteStatement __preparedStmtOfResetDownloadedAndSyncFlags;

  // Builds the insertion adapter and every shared statement once, up front. Each createQuery body
  // only returns SQL text; the SharedSQLiteStatement or adapter compiles it when first acquired
  // and reuses the compiled form on later calls.
  public VirtualFilesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVirtualFilesEntity = new EntityInsertionAdapter<VirtualFilesEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // INSERT OR REPLACE makes SQLite delete a row that collides on a unique or primary key and
        // write the new one in its place. Inserting an entity with an existing key therefore acts
        // as a full overwrite, not a merge. The 21 placeholders follow this column list, which
        // bind below fills in the same order.
        return "INSERT OR REPLACE INTO `virtual_files` (`_id`,`share_id`,`download_url`,`download_name`,`internal_name`,`tick`,`parent_id`,`file_size`,`public_name`,`creation_time`,`last_access_time`,`last_write_time`,`attributes`,`local`,`user`,`downloaded`,`sync`,`state`,`locked`,`locked_by`,`file_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final VirtualFilesEntity entity) {
        // Each nullable property is bound as SQL NULL when absent. Combined with REPLACE, a null
        // field on an entity whose key already exists erases the stored value rather than keeping
        // it.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getShareId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getShareId());
        }
        if (entity.getDownloadUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDownloadUrl());
        }
        if (entity.getDownloadName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDownloadName());
        }
        // internal_name is bound with no null branch, unlike the other columns. Every entity
        // passed to the adapter must carry one, and most statements in this class use it as the
        // row key.
        statement.bindString(5, entity.getInternalName());
        if (entity.getTick() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getTick());
        }
        if (entity.getParentId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getParentId());
        }
        if (entity.getFileSize() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getFileSize());
        }
        if (entity.getPublicName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getPublicName());
        }
        if (entity.getCreationTime() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getCreationTime());
        }
        if (entity.getLastAccessTime() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getLastAccessTime());
        }
        if (entity.getLastWriteTime() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getLastWriteTime());
        }
        if (entity.getAttributes() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getAttributes());
        }
        if (entity.getLocal() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getLocal());
        }
        if (entity.getUser() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getUser());
        }
        if (entity.getDownloaded() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getDownloaded());
        }
        if (entity.getSync() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getSync());
        }
        if (entity.getState() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getState());
        }
        // The locked column is filled from isLocked, which is bound as a long. The read paths turn
        // it back into an Integer when mapping rows.
        if (entity.isLocked() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, entity.isLocked());
        }
        if (entity.getLockedBy() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getLockedBy());
        }
        if (entity.getFileType() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getFileType());
        }
      }
    };
    // Every prepared DELETE and UPDATE from here on matches rows by internal_name, except the
    // full-table delete, the parent_id sync update and the bulk reset.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM virtual_files WHERE internal_name = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM virtual_files";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateInternalName = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE virtual_files SET internal_name = ? WHERE internal_name = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownloadedTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE virtual_files SET downloaded = ? WHERE internal_name = ?";
        return _query;
      }
    };
    // Only file_type changes. A null value bound into the first slot clears the column, since
    // there is no CASE guard here.
    this.__preparedStmtOfUpdateVirtualFileType = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE virtual_files SET file_type = ? WHERE internal_name = ?";
        return _query;
      }
    };
    // Only state changes. Callers pass a plain int, so NULL can never be written through this
    // statement.
    this.__preparedStmtOfUpdateFileState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE virtual_files SET state = ? WHERE internal_name = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVirtualFile = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Each CASE tests one placeholder and, only if it is non-null, takes the next placeholder
        // as the new value. A field passed as null therefore keeps its stored value. locked_by is
        // the exception: it is assigned directly, so a null lockedBy clears it. The statement has
        // 18 CASE pairs, one lone locked_by slot and the WHERE key, 38 placeholders in all, and
        // updateVirtualFile binds them in exactly this order.
        final String _query = "\n"
                + "        UPDATE virtual_files SET \n"
                + "            share_id = CASE WHEN ? IS NOT NULL THEN ? ELSE share_id END,\n"
                + "            download_url = CASE WHEN ? IS NOT NULL THEN ? ELSE download_url END,\n"
                + "            download_name = CASE WHEN ? IS NOT NULL THEN ? ELSE download_name END,\n"
                + "            tick = CASE WHEN ? IS NOT NULL THEN ? ELSE tick END,\n"
                + "            parent_id = CASE WHEN ? IS NOT NULL THEN ? ELSE parent_id END,\n"
                + "            file_size = CASE WHEN ? IS NOT NULL THEN ? ELSE file_size END,\n"
                + "            public_name = CASE WHEN ? IS NOT NULL THEN ? ELSE public_name END,\n"
                + "            creation_time = CASE WHEN ? IS NOT NULL THEN ? ELSE creation_time END,\n"
                + "            last_access_time = CASE WHEN ? IS NOT NULL THEN ? ELSE last_access_time END,\n"
                + "            last_write_time = CASE WHEN ? IS NOT NULL THEN ? ELSE last_write_time END,\n"
                + "            attributes = CASE WHEN ? IS NOT NULL THEN ? ELSE attributes END,\n"
                + "            local = CASE WHEN ? IS NOT NULL THEN ? ELSE local END,\n"
                + "            user = CASE WHEN ? IS NOT NULL THEN ? ELSE user END,\n"
                + "            locked = CASE WHEN ? IS NOT NULL THEN ? ELSE locked END,\n"
                + "            locked_by = ?,\n"
                + "            file_type = CASE WHEN ? IS NOT NULL THEN ? ELSE file_type END,\n"
                + "            state = CASE WHEN ? IS NOT NULL THEN ? ELSE state END,\n"
                + "            downloaded = CASE WHEN ? IS NOT NULL THEN ? ELSE downloaded END,\n"
                + "            sync = CASE WHEN ? IS NOT NULL THEN ? ELSE sync END\n"
                + "        WHERE internal_name = ?\n"
                + "    ";
        return _query;
      }
    };
    // The sync value comes from a primitive int, so this statement always stores a number and
    // never NULL.
    this.__preparedStmtOfUpdateSyncFlagByInternalName = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE virtual_files SET sync = ? WHERE internal_name = ?";
        return _query;
      }
    };
    // The parent_id match reaches only direct children. Callers that need a whole subtree must
    // repeat the call per level.
    this.__preparedStmtOfUpdateSyncFlagByParentId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE virtual_files SET sync = ? WHERE parent_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetDownloadedAndSyncFlags = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The WHERE clause skips rows already at zero, so the count returned by
        // resetDownloadedAndSyncFlags includes only rows that actually changed. A row whose
        // downloaded and sync are both NULL is neither matched nor reset, because NULL != 0 is not
        // true in SQL.
        final String _query = "UPDATE virtual_files SET downloaded = 0, sync = 0 WHERE downloaded != 0 OR sync != 0";
        return _query;
      }
    };
  }

  // Maps the current cursor row to an entity when the column set is not known in advance, as with
  // caller-built SupportSQLiteQuery objects. Columns are looked up by name, and any column missing
  // from the result becomes null instead of raising an error. The caller positions the cursor;
  // this method never moves it.
  private VirtualFilesEntity __entityCursorConverter_comFenrilixSdkDataLocalEntitiesVirtualFilesEntity(
      @NonNull final Cursor cursor) {
    // The lookups are repeated for every row because this method is called once per row. A result
    // without the column yields -1, which each branch below checks before reading.
    final int _cursorIndexOfId = CursorUtil.getColumnIndex(cursor, "_id");
    final int _cursorIndexOfShareId = CursorUtil.getColumnIndex(cursor, "share_id");
    final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndex(cursor, "download_url");
    final int _cursorIndexOfDownloadName = CursorUtil.getColumnIndex(cursor, "download_name");
    final int _cursorIndexOfInternalName = CursorUtil.getColumnIndex(cursor, "internal_name");
    final int _cursorIndexOfTick = CursorUtil.getColumnIndex(cursor, "tick");
    final int _cursorIndexOfParentId = CursorUtil.getColumnIndex(cursor, "parent_id");
    final int _cursorIndexOfFileSize = CursorUtil.getColumnIndex(cursor, "file_size");
    final int _cursorIndexOfPublicName = CursorUtil.getColumnIndex(cursor, "public_name");
    final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndex(cursor, "creation_time");
    final int _cursorIndexOfLastAccessTime = CursorUtil.getColumnIndex(cursor, "last_access_time");
    final int _cursorIndexOfLastWriteTime = CursorUtil.getColumnIndex(cursor, "last_write_time");
    final int _cursorIndexOfAttributes = CursorUtil.getColumnIndex(cursor, "attributes");
    final int _cursorIndexOfLocal = CursorUtil.getColumnIndex(cursor, "local");
    final int _cursorIndexOfUser = CursorUtil.getColumnIndex(cursor, "user");
    final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndex(cursor, "downloaded");
    final int _cursorIndexOfSync = CursorUtil.getColumnIndex(cursor, "sync");
    final int _cursorIndexOfState = CursorUtil.getColumnIndex(cursor, "state");
    final int _cursorIndexOfLocked = CursorUtil.getColumnIndex(cursor, "locked");
    final int _cursorIndexOfLockedBy = CursorUtil.getColumnIndex(cursor, "locked_by");
    final int _cursorIndexOfFileType = CursorUtil.getColumnIndex(cursor, "file_type");
    final Long _tmpId;
    // Both tests matter: -1 means the column is absent from the result, and isNull keeps SQL NULL
    // as a null Long instead of reading it as a number.
    if (_cursorIndexOfId != -1 && !cursor.isNull(_cursorIndexOfId)) {
      _tmpId = cursor.getLong(_cursorIndexOfId);
    } else {
      _tmpId = null;
    }
    final String _tmpShareId;
    if (_cursorIndexOfShareId != -1 && !cursor.isNull(_cursorIndexOfShareId)) {
      _tmpShareId = cursor.getString(_cursorIndexOfShareId);
    } else {
      _tmpShareId = null;
    }
    final String _tmpDownloadUrl;
    if (_cursorIndexOfDownloadUrl != -1 && !cursor.isNull(_cursorIndexOfDownloadUrl)) {
      _tmpDownloadUrl = cursor.getString(_cursorIndexOfDownloadUrl);
    } else {
      _tmpDownloadUrl = null;
    }
    final String _tmpDownloadName;
    if (_cursorIndexOfDownloadName != -1 && !cursor.isNull(_cursorIndexOfDownloadName)) {
      _tmpDownloadName = cursor.getString(_cursorIndexOfDownloadName);
    } else {
      _tmpDownloadName = null;
    }
    final String _tmpInternalName;
    // Unlike every other column, internal_name skips the isNull test and is read directly whenever
    // the column is present.
    if (_cursorIndexOfInternalName != -1) {
      _tmpInternalName = cursor.getString(_cursorIndexOfInternalName);
    } else {
      _tmpInternalName = null;
    }
    final Long _tmpTick;
    if (_cursorIndexOfTick != -1 && !cursor.isNull(_cursorIndexOfTick)) {
      _tmpTick = cursor.getLong(_cursorIndexOfTick);
    } else {
      _tmpTick = null;
    }
    final String _tmpParentId;
    if (_cursorIndexOfParentId != -1 && !cursor.isNull(_cursorIndexOfParentId)) {
      _tmpParentId = cursor.getString(_cursorIndexOfParentId);
    } else {
      _tmpParentId = null;
    }
    final Long _tmpFileSize;
    if (_cursorIndexOfFileSize != -1 && !cursor.isNull(_cursorIndexOfFileSize)) {
      _tmpFileSize = cursor.getLong(_cursorIndexOfFileSize);
    } else {
      _tmpFileSize = null;
    }
    final String _tmpPublicName;
    if (_cursorIndexOfPublicName != -1 && !cursor.isNull(_cursorIndexOfPublicName)) {
      _tmpPublicName = cursor.getString(_cursorIndexOfPublicName);
    } else {
      _tmpPublicName = null;
    }
    final Long _tmpCreationTime;
    if (_cursorIndexOfCreationTime != -1 && !cursor.isNull(_cursorIndexOfCreationTime)) {
      _tmpCreationTime = cursor.getLong(_cursorIndexOfCreationTime);
    } else {
      _tmpCreationTime = null;
    }
    final Long _tmpLastAccessTime;
    if (_cursorIndexOfLastAccessTime != -1 && !cursor.isNull(_cursorIndexOfLastAccessTime)) {
      _tmpLastAccessTime = cursor.getLong(_cursorIndexOfLastAccessTime);
    } else {
      _tmpLastAccessTime = null;
    }
    final Long _tmpLastWriteTime;
    if (_cursorIndexOfLastWriteTime != -1 && !cursor.isNull(_cursorIndexOfLastWriteTime)) {
      _tmpLastWriteTime = cursor.getLong(_cursorIndexOfLastWriteTime);
    } else {
      _tmpLastWriteTime = null;
    }
    final Integer _tmpAttributes;
    if (_cursorIndexOfAttributes != -1 && !cursor.isNull(_cursorIndexOfAttributes)) {
      _tmpAttributes = cursor.getInt(_cursorIndexOfAttributes);
    } else {
      _tmpAttributes = null;
    }
    final Integer _tmpLocal;
    if (_cursorIndexOfLocal != -1 && !cursor.isNull(_cursorIndexOfLocal)) {
      _tmpLocal = cursor.getInt(_cursorIndexOfLocal);
    } else {
      _tmpLocal = null;
    }
    final String _tmpUser;
    if (_cursorIndexOfUser != -1 && !cursor.isNull(_cursorIndexOfUser)) {
      _tmpUser = cursor.getString(_cursorIndexOfUser);
    } else {
      _tmpUser = null;
    }
    // downloaded is read as a Long, the same width used when updateDownloadedTimestamp writes it
    // and when getOldFiles compares it with a threshold.
    final Long _tmpDownloaded;
    if (_cursorIndexOfDownloaded != -1 && !cursor.isNull(_cursorIndexOfDownloaded)) {
      _tmpDownloaded = cursor.getLong(_cursorIndexOfDownloaded);
    } else {
      _tmpDownloaded = null;
    }
    final Integer _tmpSync;
    if (_cursorIndexOfSync != -1 && !cursor.isNull(_cursorIndexOfSync)) {
      _tmpSync = cursor.getInt(_cursorIndexOfSync);
    } else {
      _tmpSync = null;
    }
    final Integer _tmpState;
    if (_cursorIndexOfState != -1 && !cursor.isNull(_cursorIndexOfState)) {
      _tmpState = cursor.getInt(_cursorIndexOfState);
    } else {
      _tmpState = null;
    }
    final Integer _tmpLocked;
    if (_cursorIndexOfLocked != -1 && !cursor.isNull(_cursorIndexOfLocked)) {
      _tmpLocked = cursor.getInt(_cursorIndexOfLocked);
    } else {
      _tmpLocked = null;
    }
    final String _tmpLockedBy;
    if (_cursorIndexOfLockedBy != -1 && !cursor.isNull(_cursorIndexOfLockedBy)) {
      _tmpLockedBy = cursor.getString(_cursorIndexOfLockedBy);
    } else {
      _tmpLockedBy = null;
    }
    final String _tmpFileType;
    if (_cursorIndexOfFileType != -1 && !cursor.isNull(_cursorIndexOfFileType)) {
      _tmpFileType = cursor.getString(_cursorIndexOfFileType);
    } else {
      _tmpFileType = null;
    }
    // The constructor arguments follow the same column order that the insertion adapter binds.
    // Adding a column means updating bind, every mapper in this class and each of these
    // constructor calls together.
    return new VirtualFilesEntity(_tmpId,_tmpShareId,_tmpDownloadUrl,_tmpDownloadName,_tmpInternalName,_tmpTick,_tmpParentId,_tmpFileSize,_tmpPublicName,_tmpCreationTime,_tmpLastAccessTime,_tmpLastWriteTime,_tmpAttributes,_tmpLocal,_tmpUser,_tmpDownloaded,_tmpSync,_tmpState,_tmpLocked,_tmpLockedBy,_tmpFileType);
  }

  // Because the call is delegated through withTransaction, every DAO call that the default
  // upsertAll makes on this instance joins one transaction. An exception part way through
  // therefore rolls back the whole batch.
  @Override
  public Object upsertAll(final List<VirtualFilesEntity> newItems,
      final Continuation<? super Unit> $completion) {
    // Runs the interface's default upsertAll inside a database transaction.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> VirtualFilesDao.DefaultImpls.upsertAll(VirtualFilesDao_Impl.this, newItems, __cont), $completion);
  }

  // Writes one entity through the insertion adapter. The true flag sends it down Room's write
  // path, it runs in its own transaction, and it completes with Unit.
  @Override
  public Object insert(final VirtualFilesEntity virtualFile,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The explicit transaction wraps the insert, so an exception thrown while binding or
        // executing leaves nothing half-written.
        __db.beginTransaction();
        try {
          __insertionAdapterOfVirtualFilesEntity.insert(virtualFile);
          // Marking success before returning lets endTransaction commit. If insert throws, this
          // line is skipped and endTransaction rolls back instead.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction runs on both the success and the failure path, so the transaction is
          // always closed before the Callable exits.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Inserts the whole list in one transaction: either every entity is written or, on an exception,
  // none is. Entities in the list that share a key follow INSERT OR REPLACE in list order, so the
  // later one wins.
  @Override
  public Object insertAll(final List<VirtualFilesEntity> files,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfVirtualFilesEntity.insert(files);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes the row whose internal_name equals the argument. A name with no matching row deletes
  // nothing and still completes normally.
  @Override
  public Object deleteById(final String internalName, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement. It is given back through release in the
        // outer finally, so the next call can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // The name goes into slot 1 of the shared statement. The slot is rebound on every call, so
        // no value carries over from an earlier delete.
        _stmt.bindString(_argIndex, internalName);
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of affected rows, which this method discards;
            // callers cannot tell whether a row existed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Releasing in the outer finally returns the statement whether the delete committed or
          // rolled back.
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  // Empties virtual_files in one statement and transaction. Flow queries watching the table re-run
  // afterwards and emit empty lists.
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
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
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // Renames one row: the row whose internal_name is oldInternalName gets newInternalName. Slot 1
  // holds the new name and slot 2 the old one, following the SET-before-WHERE order of the SQL. If
  // no row has the old name, nothing changes.
  @Override
  public Object updateInternalName(final String oldInternalName, final String newInternalName,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInternalName.acquire();
        int _argIndex = 1;
        // A null new name is bound as SQL NULL rather than rejected. Only the old name, which acts
        // as the key, is bound without a null branch.
        if (newInternalName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, newInternalName);
        }
        _argIndex = 2;
        _stmt.bindString(_argIndex, oldInternalName);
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
          __preparedStmtOfUpdateInternalName.release(_stmt);
        }
      }
    }, $completion);
  }

  // Stores downloaded for the row named internalName. getOldFiles treats values above 0 and below
  // its threshold as old, and the sync and image queries look for 0, so 0 marks a row as not
  // downloaded. Example: storing 1700 and later asking getOldFiles for a threshold of 2000 returns
  // this row, provided its sync is 0 or NULL.
  @Override
  public Object updateDownloadedTimestamp(final String internalName, final long downloaded,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadedTimestamp.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, downloaded);
        _argIndex = 2;
        _stmt.bindString(_argIndex, internalName);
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
          __preparedStmtOfUpdateDownloadedTimestamp.release(_stmt);
        }
      }
    }, $completion);
  }

  // Overwrites state for one row. The sync and image-download queries only select rows whose state
  // is 0, so any other value takes a row out of those results until it is set back to 0.
  @Override
  public Object updateFileState(final String internalName, final int newState,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileState.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, newState);
        _argIndex = 2;
        _stmt.bindString(_argIndex, internalName);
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
          __preparedStmtOfUpdateFileState.release(_stmt);
        }
      }
    }, $completion);
  }

  // Patches one row, keyed by internalName, without reading it first. Most arguments are optional:
  // null keeps the stored value and non-null overwrites it. lockedBy is the exception and is
  // written as given, so passing null clears it. This method cannot change internal_name or _id.
  @Override
  public Object updateVirtualFile(final String internalName, final String shareId,
      final String downloadUrl, final String downloadName, final Long tick, final String parentId,
      final Long fileSize, final String publicName, final Long creationTime,
      final Long lastAccessTime, final Long lastWriteTime, final Integer attributes,
      final Integer local, final String user, final Integer isLocked, final String lockedBy,
      final String fileType, final Integer state, final Long downloaded, final Integer sync,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVirtualFile.acquire();
        int _argIndex = 1;
        // Every optional value is bound twice, once for the IS NOT NULL test and once as the new
        // value. Example: shareId "s1" fills slots 1 and 2 with "s1", and share_id becomes "s1".
        // With shareId null, both slots get NULL, the CASE falls to ELSE and share_id is
        // unchanged.
        if (shareId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, shareId);
        }
        _argIndex = 2;
        if (shareId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, shareId);
        }
        _argIndex = 3;
        if (downloadUrl == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, downloadUrl);
        }
        _argIndex = 4;
        if (downloadUrl == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, downloadUrl);
        }
        _argIndex = 5;
        if (downloadName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, downloadName);
        }
        _argIndex = 6;
        if (downloadName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, downloadName);
        }
        _argIndex = 7;
        // Numeric fields follow the same pairing with bindLong. A value of 0 is non-null and
        // overwrites; only null keeps the stored value.
        if (tick == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, tick);
        }
        _argIndex = 8;
        if (tick == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, tick);
        }
        _argIndex = 9;
        if (parentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, parentId);
        }
        _argIndex = 10;
        if (parentId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, parentId);
        }
        _argIndex = 11;
        if (fileSize == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, fileSize);
        }
        _argIndex = 12;
        if (fileSize == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, fileSize);
        }
        _argIndex = 13;
        if (publicName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, publicName);
        }
        _argIndex = 14;
        if (publicName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, publicName);
        }
        _argIndex = 15;
        if (creationTime == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, creationTime);
        }
        _argIndex = 16;
        if (creationTime == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, creationTime);
        }
        _argIndex = 17;
        if (lastAccessTime == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, lastAccessTime);
        }
        _argIndex = 18;
        if (lastAccessTime == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, lastAccessTime);
        }
        _argIndex = 19;
        if (lastWriteTime == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, lastWriteTime);
        }
        _argIndex = 20;
        if (lastWriteTime == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, lastWriteTime);
        }
        _argIndex = 21;
        if (attributes == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, attributes);
        }
        _argIndex = 22;
        if (attributes == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, attributes);
        }
        _argIndex = 23;
        if (local == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, local);
        }
        _argIndex = 24;
        if (local == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, local);
        }
        _argIndex = 25;
        if (user == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, user);
        }
        _argIndex = 26;
        if (user == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, user);
        }
        // isLocked feeds the locked column through slots 27 and 28, using the same keep-on-null
        // pairing as the other fields.
        _argIndex = 27;
        if (isLocked == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, isLocked);
        }
        _argIndex = 28;
        if (isLocked == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, isLocked);
        }
        // Slot 29 is the single locked_by value. It is bound once and assigned without a CASE, so
        // null here clears the column.
        _argIndex = 29;
        if (lockedBy == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, lockedBy);
        }
        _argIndex = 30;
        if (fileType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, fileType);
        }
        _argIndex = 31;
        if (fileType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, fileType);
        }
        _argIndex = 32;
        if (state == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, state);
        }
        _argIndex = 33;
        if (state == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, state);
        }
        _argIndex = 34;
        if (downloaded == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, downloaded);
        }
        _argIndex = 35;
        if (downloaded == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, downloaded);
        }
        _argIndex = 36;
        if (sync == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, sync);
        }
        _argIndex = 37;
        if (sync == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, sync);
        }
        // Slot 38 is the WHERE key. When no row has this internal name, the update changes nothing
        // and the call still completes normally.
        _argIndex = 38;
        _stmt.bindString(_argIndex, internalName);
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
          __preparedStmtOfUpdateVirtualFile.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets file_type on one row to fileTypeSuffix. Null is bound as NULL and clears the column,
  // unlike the keep-on-null behaviour of updateVirtualFile.
  @Override
  public Object updateVirtualFileType(final String internalName, final String fileTypeSuffix,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVirtualFileType.acquire();
        int _argIndex = 1;
        if (fileTypeSuffix == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, fileTypeSuffix);
        }
        _argIndex = 2;
        _stmt.bindString(_argIndex, internalName);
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
          __preparedStmtOfUpdateVirtualFileType.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets sync on the single row named internalName. A null name is bound as NULL, and because
  // internal_name = NULL is never true in SQL, such a call updates nothing.
  @Override
  public Object updateSyncFlagByInternalName(final String internalName, final int sync,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSyncFlagByInternalName.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sync);
        _argIndex = 2;
        if (internalName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, internalName);
        }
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
          __preparedStmtOfUpdateSyncFlagByInternalName.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets sync on every direct child of parentId in one statement; grandchildren keep their value.
  // A positive value makes those children eligible for getAllFilesToSync and getNextFileForSync.
  // getOldFiles only considers rows whose sync is 0 or NULL.
  @Override
  public Object updateSyncFlagByParentId(final String parentId, final int sync,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSyncFlagByParentId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sync);
        _argIndex = 2;
        _stmt.bindString(_argIndex, parentId);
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
          __preparedStmtOfUpdateSyncFlagByParentId.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns the row with this internal name, or null when none exists.
  @Override
  public Object getVirtualFileByInternalName(final String internalName,
      final Continuation<? super VirtualFilesEntity> $completion) {
    final String _sql = "SELECT * FROM virtual_files WHERE internal_name = ? LIMIT 1";
    // The query object comes from Room's shared pool and is bound on the calling thread, before
    // the Callable runs. The finally inside call returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, internalName);
    // The CancellationSignal lets Room abort the running query if the calling coroutine is
    // cancelled while it runs.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The false flag marks this as a read, so Room runs it on its query executor instead of
    // opening a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<VirtualFilesEntity>() {
      @Override
      @Nullable
      public VirtualFilesEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails as soon as a column is missing. This SELECT * mapping
          // expects every column of the table, unlike the lenient converter used for caller-built
          // queries.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfDownloadName = CursorUtil.getColumnIndexOrThrow(_cursor, "download_name");
          final int _cursorIndexOfInternalName = CursorUtil.getColumnIndexOrThrow(_cursor, "internal_name");
          final int _cursorIndexOfTick = CursorUtil.getColumnIndexOrThrow(_cursor, "tick");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfPublicName = CursorUtil.getColumnIndexOrThrow(_cursor, "public_name");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
          final int _cursorIndexOfLastAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_access_time");
          final int _cursorIndexOfLastWriteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_write_time");
          final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
          final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfLockedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_by");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
          final VirtualFilesEntity _result;
          // moveToFirst is false for an empty result, which leads to a null return. LIMIT 1 means
          // at most one row is ever mapped.
          if (_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpShareId;
            if (_cursor.isNull(_cursorIndexOfShareId)) {
              _tmpShareId = null;
            } else {
              _tmpShareId = _cursor.getString(_cursorIndexOfShareId);
            }
            final String _tmpDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
            }
            final String _tmpDownloadName;
            if (_cursor.isNull(_cursorIndexOfDownloadName)) {
              _tmpDownloadName = null;
            } else {
              _tmpDownloadName = _cursor.getString(_cursorIndexOfDownloadName);
            }
            final String _tmpInternalName;
            // internal_name is read without an isNull test, as in every full-row mapping in this
            // class.
            _tmpInternalName = _cursor.getString(_cursorIndexOfInternalName);
            final Long _tmpTick;
            if (_cursor.isNull(_cursorIndexOfTick)) {
              _tmpTick = null;
            } else {
              _tmpTick = _cursor.getLong(_cursorIndexOfTick);
            }
            final String _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            }
            final Long _tmpFileSize;
            if (_cursor.isNull(_cursorIndexOfFileSize)) {
              _tmpFileSize = null;
            } else {
              _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            }
            final String _tmpPublicName;
            if (_cursor.isNull(_cursorIndexOfPublicName)) {
              _tmpPublicName = null;
            } else {
              _tmpPublicName = _cursor.getString(_cursorIndexOfPublicName);
            }
            final Long _tmpCreationTime;
            if (_cursor.isNull(_cursorIndexOfCreationTime)) {
              _tmpCreationTime = null;
            } else {
              _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            }
            final Long _tmpLastAccessTime;
            if (_cursor.isNull(_cursorIndexOfLastAccessTime)) {
              _tmpLastAccessTime = null;
            } else {
              _tmpLastAccessTime = _cursor.getLong(_cursorIndexOfLastAccessTime);
            }
            final Long _tmpLastWriteTime;
            if (_cursor.isNull(_cursorIndexOfLastWriteTime)) {
              _tmpLastWriteTime = null;
            } else {
              _tmpLastWriteTime = _cursor.getLong(_cursorIndexOfLastWriteTime);
            }
            final Integer _tmpAttributes;
            if (_cursor.isNull(_cursorIndexOfAttributes)) {
              _tmpAttributes = null;
            } else {
              _tmpAttributes = _cursor.getInt(_cursorIndexOfAttributes);
            }
            final Integer _tmpLocal;
            if (_cursor.isNull(_cursorIndexOfLocal)) {
              _tmpLocal = null;
            } else {
              _tmpLocal = _cursor.getInt(_cursorIndexOfLocal);
            }
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }
            final Long _tmpDownloaded;
            if (_cursor.isNull(_cursorIndexOfDownloaded)) {
              _tmpDownloaded = null;
            } else {
              _tmpDownloaded = _cursor.getLong(_cursorIndexOfDownloaded);
            }
            final Integer _tmpSync;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmpSync = null;
            } else {
              _tmpSync = _cursor.getInt(_cursorIndexOfSync);
            }
            final Integer _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getInt(_cursorIndexOfState);
            }
            final Integer _tmpLocked;
            if (_cursor.isNull(_cursorIndexOfLocked)) {
              _tmpLocked = null;
            } else {
              _tmpLocked = _cursor.getInt(_cursorIndexOfLocked);
            }
            final String _tmpLockedBy;
            if (_cursor.isNull(_cursorIndexOfLockedBy)) {
              _tmpLockedBy = null;
            } else {
              _tmpLockedBy = _cursor.getString(_cursorIndexOfLockedBy);
            }
            final String _tmpFileType;
            if (_cursor.isNull(_cursorIndexOfFileType)) {
              _tmpFileType = null;
            } else {
              _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            }
            _result = new VirtualFilesEntity(_tmpId,_tmpShareId,_tmpDownloadUrl,_tmpDownloadName,_tmpInternalName,_tmpTick,_tmpParentId,_tmpFileSize,_tmpPublicName,_tmpCreationTime,_tmpLastAccessTime,_tmpLastWriteTime,_tmpAttributes,_tmpLocal,_tmpUser,_tmpDownloaded,_tmpSync,_tmpState,_tmpLocked,_tmpLockedBy,_tmpFileType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled statement in finally keeps both from
          // leaking when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Streams the rows of a caller-supplied query, re-running it whenever virtual_files changes. The
  // SQL, its arguments and its ordering all come from the caller. Only virtual_files is watched,
  // so changes to other tables the query reads do not cause a new emission.
  @Override
  public Flow getVirtualFilesSorted(final SupportSQLiteQuery query) {
    return CoroutinesRoom.createFlow(__db, false, new String[] {"virtual_files"}, new Callable<List<VirtualFilesEntity>>() {
      @Override
      @NonNull
      public List<VirtualFilesEntity> call() throws Exception {
        // The caller owns the query object, so this method closes only the cursor and never
        // releases the query.
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          // getCount sizes the list up front, so adding rows does not grow it in steps.
          final List<VirtualFilesEntity> _result = new ArrayList<VirtualFilesEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VirtualFilesEntity _item;
            // Rows go through the lenient converter, so a projection that omits some columns still
            // maps, with those fields left null.
            _item = __entityCursorConverter_comFenrilixSdkDataLocalEntitiesVirtualFilesEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Streams every row of virtual_files and re-runs the query after each change to the table. The
  // same pooled statement serves every re-run, so it is not released after each query.
  @Override
  public Flow getAllVirtualFilesFlow() {
    final String _sql = "SELECT * FROM virtual_files";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells Room which invalidations re-run this Callable. A query that also
    // read other tables would need them listed to refresh on their changes.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"virtual_files"}, new Callable<List<VirtualFilesEntity>>() {
      @Override
      @NonNull
      public List<VirtualFilesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfDownloadName = CursorUtil.getColumnIndexOrThrow(_cursor, "download_name");
          final int _cursorIndexOfInternalName = CursorUtil.getColumnIndexOrThrow(_cursor, "internal_name");
          final int _cursorIndexOfTick = CursorUtil.getColumnIndexOrThrow(_cursor, "tick");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfPublicName = CursorUtil.getColumnIndexOrThrow(_cursor, "public_name");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
          final int _cursorIndexOfLastAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_access_time");
          final int _cursorIndexOfLastWriteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_write_time");
          final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
          final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfLockedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_by");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
          final List<VirtualFilesEntity> _result = new ArrayList<VirtualFilesEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpShareId;
            if (_cursor.isNull(_cursorIndexOfShareId)) {
              _tmpShareId = null;
            } else {
              _tmpShareId = _cursor.getString(_cursorIndexOfShareId);
            }
            final String _tmpDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
            }
            final String _tmpDownloadName;
            if (_cursor.isNull(_cursorIndexOfDownloadName)) {
              _tmpDownloadName = null;
            } else {
              _tmpDownloadName = _cursor.getString(_cursorIndexOfDownloadName);
            }
            final String _tmpInternalName;
            _tmpInternalName = _cursor.getString(_cursorIndexOfInternalName);
            final Long _tmpTick;
            if (_cursor.isNull(_cursorIndexOfTick)) {
              _tmpTick = null;
            } else {
              _tmpTick = _cursor.getLong(_cursorIndexOfTick);
            }
            final String _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            }
            final Long _tmpFileSize;
            if (_cursor.isNull(_cursorIndexOfFileSize)) {
              _tmpFileSize = null;
            } else {
              _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            }
            final String _tmpPublicName;
            if (_cursor.isNull(_cursorIndexOfPublicName)) {
              _tmpPublicName = null;
            } else {
              _tmpPublicName = _cursor.getString(_cursorIndexOfPublicName);
            }
            final Long _tmpCreationTime;
            if (_cursor.isNull(_cursorIndexOfCreationTime)) {
              _tmpCreationTime = null;
            } else {
              _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            }
            final Long _tmpLastAccessTime;
            if (_cursor.isNull(_cursorIndexOfLastAccessTime)) {
              _tmpLastAccessTime = null;
            } else {
              _tmpLastAccessTime = _cursor.getLong(_cursorIndexOfLastAccessTime);
            }
            final Long _tmpLastWriteTime;
            if (_cursor.isNull(_cursorIndexOfLastWriteTime)) {
              _tmpLastWriteTime = null;
            } else {
              _tmpLastWriteTime = _cursor.getLong(_cursorIndexOfLastWriteTime);
            }
            final Integer _tmpAttributes;
            if (_cursor.isNull(_cursorIndexOfAttributes)) {
              _tmpAttributes = null;
            } else {
              _tmpAttributes = _cursor.getInt(_cursorIndexOfAttributes);
            }
            final Integer _tmpLocal;
            if (_cursor.isNull(_cursorIndexOfLocal)) {
              _tmpLocal = null;
            } else {
              _tmpLocal = _cursor.getInt(_cursorIndexOfLocal);
            }
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }
            final Long _tmpDownloaded;
            if (_cursor.isNull(_cursorIndexOfDownloaded)) {
              _tmpDownloaded = null;
            } else {
              _tmpDownloaded = _cursor.getLong(_cursorIndexOfDownloaded);
            }
            final Integer _tmpSync;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmpSync = null;
            } else {
              _tmpSync = _cursor.getInt(_cursorIndexOfSync);
            }
            final Integer _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getInt(_cursorIndexOfState);
            }
            final Integer _tmpLocked;
            if (_cursor.isNull(_cursorIndexOfLocked)) {
              _tmpLocked = null;
            } else {
              _tmpLocked = _cursor.getInt(_cursorIndexOfLocked);
            }
            final String _tmpLockedBy;
            if (_cursor.isNull(_cursorIndexOfLockedBy)) {
              _tmpLockedBy = null;
            } else {
              _tmpLockedBy = _cursor.getString(_cursorIndexOfLockedBy);
            }
            final String _tmpFileType;
            if (_cursor.isNull(_cursorIndexOfFileType)) {
              _tmpFileType = null;
            } else {
              _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            }
            _result.add(new VirtualFilesEntity(_tmpId,_tmpShareId,_tmpDownloadUrl,_tmpDownloadName,_tmpInternalName,_tmpTick,_tmpParentId,_tmpFileSize,_tmpPublicName,_tmpCreationTime,_tmpLastAccessTime,_tmpLastWriteTime,_tmpAttributes,_tmpLocal,_tmpUser,_tmpDownloaded,_tmpSync,_tmpState,_tmpLocked,_tmpLockedBy,_tmpFileType));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // finalize returns the pooled statement only when the Callable is garbage-collected. Each
      // emission re-runs the same statement, so it cannot be released after the first.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Streams rows whose public_name contains name anywhere, refreshed after each change to
  // virtual_files.
  @Override
  public Flow searchByName(final String name) {
    // The argument is wrapped in % on both sides, so "rep" matches "report.pdf" and "prep". SQLite
    // LIKE ignores ASCII case by default, and any % or _ inside name acts as a wildcard, not a
    // literal character. Rows with a NULL public_name never match.
    final String _sql = "SELECT * FROM virtual_files WHERE public_name LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // name is bound without a null branch, so callers must pass a string.
    _statement.bindString(_argIndex, name);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"virtual_files"}, new Callable<List<VirtualFilesEntity>>() {
      @Override
      @NonNull
      public List<VirtualFilesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfDownloadName = CursorUtil.getColumnIndexOrThrow(_cursor, "download_name");
          final int _cursorIndexOfInternalName = CursorUtil.getColumnIndexOrThrow(_cursor, "internal_name");
          final int _cursorIndexOfTick = CursorUtil.getColumnIndexOrThrow(_cursor, "tick");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfPublicName = CursorUtil.getColumnIndexOrThrow(_cursor, "public_name");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
          final int _cursorIndexOfLastAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_access_time");
          final int _cursorIndexOfLastWriteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_write_time");
          final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
          final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfLockedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_by");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
          final List<VirtualFilesEntity> _result = new ArrayList<VirtualFilesEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VirtualFilesEntity _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpShareId;
            if (_cursor.isNull(_cursorIndexOfShareId)) {
              _tmpShareId = null;
            } else {
              _tmpShareId = _cursor.getString(_cursorIndexOfShareId);
            }
            final String _tmpDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
            }
            final String _tmpDownloadName;
            if (_cursor.isNull(_cursorIndexOfDownloadName)) {
              _tmpDownloadName = null;
            } else {
              _tmpDownloadName = _cursor.getString(_cursorIndexOfDownloadName);
            }
            final String _tmpInternalName;
            _tmpInternalName = _cursor.getString(_cursorIndexOfInternalName);
            final Long _tmpTick;
            if (_cursor.isNull(_cursorIndexOfTick)) {
              _tmpTick = null;
            } else {
              _tmpTick = _cursor.getLong(_cursorIndexOfTick);
            }
            final String _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            }
            final Long _tmpFileSize;
            if (_cursor.isNull(_cursorIndexOfFileSize)) {
              _tmpFileSize = null;
            } else {
              _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            }
            final String _tmpPublicName;
            if (_cursor.isNull(_cursorIndexOfPublicName)) {
              _tmpPublicName = null;
            } else {
              _tmpPublicName = _cursor.getString(_cursorIndexOfPublicName);
            }
            final Long _tmpCreationTime;
            if (_cursor.isNull(_cursorIndexOfCreationTime)) {
              _tmpCreationTime = null;
            } else {
              _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            }
            final Long _tmpLastAccessTime;
            if (_cursor.isNull(_cursorIndexOfLastAccessTime)) {
              _tmpLastAccessTime = null;
            } else {
              _tmpLastAccessTime = _cursor.getLong(_cursorIndexOfLastAccessTime);
            }
            final Long _tmpLastWriteTime;
            if (_cursor.isNull(_cursorIndexOfLastWriteTime)) {
              _tmpLastWriteTime = null;
            } else {
              _tmpLastWriteTime = _cursor.getLong(_cursorIndexOfLastWriteTime);
            }
            final Integer _tmpAttributes;
            if (_cursor.isNull(_cursorIndexOfAttributes)) {
              _tmpAttributes = null;
            } else {
              _tmpAttributes = _cursor.getInt(_cursorIndexOfAttributes);
            }
            final Integer _tmpLocal;
            if (_cursor.isNull(_cursorIndexOfLocal)) {
              _tmpLocal = null;
            } else {
              _tmpLocal = _cursor.getInt(_cursorIndexOfLocal);
            }
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }
            final Long _tmpDownloaded;
            if (_cursor.isNull(_cursorIndexOfDownloaded)) {
              _tmpDownloaded = null;
            } else {
              _tmpDownloaded = _cursor.getLong(_cursorIndexOfDownloaded);
            }
            final Integer _tmpSync;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmpSync = null;
            } else {
              _tmpSync = _cursor.getInt(_cursorIndexOfSync);
            }
            final Integer _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getInt(_cursorIndexOfState);
            }
            final Integer _tmpLocked;
            if (_cursor.isNull(_cursorIndexOfLocked)) {
              _tmpLocked = null;
            } else {
              _tmpLocked = _cursor.getInt(_cursorIndexOfLocked);
            }
            final String _tmpLockedBy;
            if (_cursor.isNull(_cursorIndexOfLockedBy)) {
              _tmpLockedBy = null;
            } else {
              _tmpLockedBy = _cursor.getString(_cursorIndexOfLockedBy);
            }
            final String _tmpFileType;
            if (_cursor.isNull(_cursorIndexOfFileType)) {
              _tmpFileType = null;
            } else {
              _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            }
            _item = new VirtualFilesEntity(_tmpId,_tmpShareId,_tmpDownloadUrl,_tmpDownloadName,_tmpInternalName,_tmpTick,_tmpParentId,_tmpFileSize,_tmpPublicName,_tmpCreationTime,_tmpLastAccessTime,_tmpLastWriteTime,_tmpAttributes,_tmpLocal,_tmpUser,_tmpDownloaded,_tmpSync,_tmpState,_tmpLocked,_tmpLockedBy,_tmpFileType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement lives as long as the Flow's Callable and is released only when that
      // object is collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Searches by name within the subtree rooted at internalName and streams the matches after each
  // table change. The root row itself is never part of the result.
  @Override
  public Flow searchByNameInHierarchy(final String name, final String internalName,
      final String shareId) {
    // The anchor takes the root row plus any row of shareId whose parent_id is the root. The
    // recursive step then adds every row whose parent_id is the internal_name of a row already
    // collected. UNION discards duplicate rows, so a row reached by two paths is collected once.
    // The final filter keeps rows whose public_name contains name and drops the root. Example:
    // root F with child G named "draft" and grandchild H named "notes" yields only H for name
    // "note".
    final String _sql = "\n"
            + "    WITH RECURSIVE file_hierarchy AS (\n"
            + "        SELECT * FROM virtual_files \n"
            + "        WHERE internal_name = ? \n"
            + "        OR (share_id = ? AND parent_id = ?)\n"
            + "        UNION\n"
            + "        SELECT vf.* FROM virtual_files vf\n"
            + "        INNER JOIN file_hierarchy fh ON vf.parent_id = fh.internal_name\n"
            + "    )\n"
            + "    SELECT DISTINCT * FROM file_hierarchy \n"
            + "    WHERE public_name LIKE '%' || ? || '%' \n"
            + "    AND internal_name != ?\n"
            + "    ";
    // There are five placeholders but only three distinct values. internalName fills slots 1, 3
    // and 5, shareId slot 2 and name slot 4, following their order in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindString(_argIndex, internalName);
    _argIndex = 2;
    _statement.bindString(_argIndex, shareId);
    _argIndex = 3;
    _statement.bindString(_argIndex, internalName);
    _argIndex = 4;
    _statement.bindString(_argIndex, name);
    _argIndex = 5;
    _statement.bindString(_argIndex, internalName);
    // Only virtual_files is listed, which matches the single table this query reads, so every
    // relevant change re-runs the search.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"virtual_files"}, new Callable<List<VirtualFilesEntity>>() {
      @Override
      @NonNull
      public List<VirtualFilesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfDownloadName = CursorUtil.getColumnIndexOrThrow(_cursor, "download_name");
          final int _cursorIndexOfInternalName = CursorUtil.getColumnIndexOrThrow(_cursor, "internal_name");
          final int _cursorIndexOfTick = CursorUtil.getColumnIndexOrThrow(_cursor, "tick");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfPublicName = CursorUtil.getColumnIndexOrThrow(_cursor, "public_name");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
          final int _cursorIndexOfLastAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_access_time");
          final int _cursorIndexOfLastWriteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_write_time");
          final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
          final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfLockedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_by");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
          // Rows come back in whatever order SQLite produces for the CTE, since the query has no
          // ORDER BY.
          final List<VirtualFilesEntity> _result = new ArrayList<VirtualFilesEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VirtualFilesEntity _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpShareId;
            if (_cursor.isNull(_cursorIndexOfShareId)) {
              _tmpShareId = null;
            } else {
              _tmpShareId = _cursor.getString(_cursorIndexOfShareId);
            }
            final String _tmpDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
            }
            final String _tmpDownloadName;
            if (_cursor.isNull(_cursorIndexOfDownloadName)) {
              _tmpDownloadName = null;
            } else {
              _tmpDownloadName = _cursor.getString(_cursorIndexOfDownloadName);
            }
            final String _tmpInternalName;
            _tmpInternalName = _cursor.getString(_cursorIndexOfInternalName);
            final Long _tmpTick;
            if (_cursor.isNull(_cursorIndexOfTick)) {
              _tmpTick = null;
            } else {
              _tmpTick = _cursor.getLong(_cursorIndexOfTick);
            }
            final String _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            }
            final Long _tmpFileSize;
            if (_cursor.isNull(_cursorIndexOfFileSize)) {
              _tmpFileSize = null;
            } else {
              _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            }
            final String _tmpPublicName;
            if (_cursor.isNull(_cursorIndexOfPublicName)) {
              _tmpPublicName = null;
            } else {
              _tmpPublicName = _cursor.getString(_cursorIndexOfPublicName);
            }
            final Long _tmpCreationTime;
            if (_cursor.isNull(_cursorIndexOfCreationTime)) {
              _tmpCreationTime = null;
            } else {
              _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            }
            final Long _tmpLastAccessTime;
            if (_cursor.isNull(_cursorIndexOfLastAccessTime)) {
              _tmpLastAccessTime = null;
            } else {
              _tmpLastAccessTime = _cursor.getLong(_cursorIndexOfLastAccessTime);
            }
            final Long _tmpLastWriteTime;
            if (_cursor.isNull(_cursorIndexOfLastWriteTime)) {
              _tmpLastWriteTime = null;
            } else {
              _tmpLastWriteTime = _cursor.getLong(_cursorIndexOfLastWriteTime);
            }
            final Integer _tmpAttributes;
            if (_cursor.isNull(_cursorIndexOfAttributes)) {
              _tmpAttributes = null;
            } else {
              _tmpAttributes = _cursor.getInt(_cursorIndexOfAttributes);
            }
            final Integer _tmpLocal;
            if (_cursor.isNull(_cursorIndexOfLocal)) {
              _tmpLocal = null;
            } else {
              _tmpLocal = _cursor.getInt(_cursorIndexOfLocal);
            }
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }
            final Long _tmpDownloaded;
            if (_cursor.isNull(_cursorIndexOfDownloaded)) {
              _tmpDownloaded = null;
            } else {
              _tmpDownloaded = _cursor.getLong(_cursorIndexOfDownloaded);
            }
            final Integer _tmpSync;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmpSync = null;
            } else {
              _tmpSync = _cursor.getInt(_cursorIndexOfSync);
            }
            final Integer _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getInt(_cursorIndexOfState);
            }
            final Integer _tmpLocked;
            if (_cursor.isNull(_cursorIndexOfLocked)) {
              _tmpLocked = null;
            } else {
              _tmpLocked = _cursor.getInt(_cursorIndexOfLocked);
            }
            final String _tmpLockedBy;
            if (_cursor.isNull(_cursorIndexOfLockedBy)) {
              _tmpLockedBy = null;
            } else {
              _tmpLockedBy = _cursor.getString(_cursorIndexOfLockedBy);
            }
            final String _tmpFileType;
            if (_cursor.isNull(_cursorIndexOfFileType)) {
              _tmpFileType = null;
            } else {
              _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            }
            _item = new VirtualFilesEntity(_tmpId,_tmpShareId,_tmpDownloadUrl,_tmpDownloadName,_tmpInternalName,_tmpTick,_tmpParentId,_tmpFileSize,_tmpPublicName,_tmpCreationTime,_tmpLastAccessTime,_tmpLastWriteTime,_tmpAttributes,_tmpLocal,_tmpUser,_tmpDownloaded,_tmpSync,_tmpState,_tmpLocked,_tmpLockedBy,_tmpFileType);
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

  // Lists public names of the direct children of parentId, leaving out rows whose attributes have
  // the 16 bit set.
  @Override
  public Object getAllPublicNamesFromFolder(final String parentId,
      final Continuation<? super List<String>> $completion) {
    // (attributes & 16) = 0 also drops rows whose attributes is NULL: the AND with NULL is NULL,
    // and the comparison is then not true.
    final String _sql = "SELECT public_name FROM virtual_files WHERE parent_id = ? AND (attributes & 16) = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, parentId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // public_name is the only projected column, so it is read by position 0 rather than
            // looked up by name.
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

  // Loads every row of virtual_files once, in no defined order. It returns a one-time snapshot
  // rather than the stream that getAllVirtualFilesFlow returns.
  @Override
  public Object getAllVirtualFiles(final Continuation<? super List<VirtualFilesEntity>> $completion) {
    final String _sql = "SELECT * FROM virtual_files";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<VirtualFilesEntity>>() {
      @Override
      @NonNull
      public List<VirtualFilesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfDownloadName = CursorUtil.getColumnIndexOrThrow(_cursor, "download_name");
          final int _cursorIndexOfInternalName = CursorUtil.getColumnIndexOrThrow(_cursor, "internal_name");
          final int _cursorIndexOfTick = CursorUtil.getColumnIndexOrThrow(_cursor, "tick");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfPublicName = CursorUtil.getColumnIndexOrThrow(_cursor, "public_name");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
          final int _cursorIndexOfLastAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_access_time");
          final int _cursorIndexOfLastWriteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_write_time");
          final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
          final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfLockedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_by");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
          // Capacity equals the row count, which for this full-table read is the table size at
          // query time.
          final List<VirtualFilesEntity> _result = new ArrayList<VirtualFilesEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VirtualFilesEntity _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpShareId;
            if (_cursor.isNull(_cursorIndexOfShareId)) {
              _tmpShareId = null;
            } else {
              _tmpShareId = _cursor.getString(_cursorIndexOfShareId);
            }
            final String _tmpDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
            }
            final String _tmpDownloadName;
            if (_cursor.isNull(_cursorIndexOfDownloadName)) {
              _tmpDownloadName = null;
            } else {
              _tmpDownloadName = _cursor.getString(_cursorIndexOfDownloadName);
            }
            final String _tmpInternalName;
            _tmpInternalName = _cursor.getString(_cursorIndexOfInternalName);
            final Long _tmpTick;
            if (_cursor.isNull(_cursorIndexOfTick)) {
              _tmpTick = null;
            } else {
              _tmpTick = _cursor.getLong(_cursorIndexOfTick);
            }
            final String _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            }
            final Long _tmpFileSize;
            if (_cursor.isNull(_cursorIndexOfFileSize)) {
              _tmpFileSize = null;
            } else {
              _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            }
            final String _tmpPublicName;
            if (_cursor.isNull(_cursorIndexOfPublicName)) {
              _tmpPublicName = null;
            } else {
              _tmpPublicName = _cursor.getString(_cursorIndexOfPublicName);
            }
            final Long _tmpCreationTime;
            if (_cursor.isNull(_cursorIndexOfCreationTime)) {
              _tmpCreationTime = null;
            } else {
              _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            }
            final Long _tmpLastAccessTime;
            if (_cursor.isNull(_cursorIndexOfLastAccessTime)) {
              _tmpLastAccessTime = null;
            } else {
              _tmpLastAccessTime = _cursor.getLong(_cursorIndexOfLastAccessTime);
            }
            final Long _tmpLastWriteTime;
            if (_cursor.isNull(_cursorIndexOfLastWriteTime)) {
              _tmpLastWriteTime = null;
            } else {
              _tmpLastWriteTime = _cursor.getLong(_cursorIndexOfLastWriteTime);
            }
            final Integer _tmpAttributes;
            if (_cursor.isNull(_cursorIndexOfAttributes)) {
              _tmpAttributes = null;
            } else {
              _tmpAttributes = _cursor.getInt(_cursorIndexOfAttributes);
            }
            final Integer _tmpLocal;
            if (_cursor.isNull(_cursorIndexOfLocal)) {
              _tmpLocal = null;
            } else {
              _tmpLocal = _cursor.getInt(_cursorIndexOfLocal);
            }
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }
            final Long _tmpDownloaded;
            if (_cursor.isNull(_cursorIndexOfDownloaded)) {
              _tmpDownloaded = null;
            } else {
              _tmpDownloaded = _cursor.getLong(_cursorIndexOfDownloaded);
            }
            final Integer _tmpSync;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmpSync = null;
            } else {
              _tmpSync = _cursor.getInt(_cursorIndexOfSync);
            }
            final Integer _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getInt(_cursorIndexOfState);
            }
            final Integer _tmpLocked;
            if (_cursor.isNull(_cursorIndexOfLocked)) {
              _tmpLocked = null;
            } else {
              _tmpLocked = _cursor.getInt(_cursorIndexOfLocked);
            }
            final String _tmpLockedBy;
            if (_cursor.isNull(_cursorIndexOfLockedBy)) {
              _tmpLockedBy = null;
            } else {
              _tmpLockedBy = _cursor.getString(_cursorIndexOfLockedBy);
            }
            final String _tmpFileType;
            if (_cursor.isNull(_cursorIndexOfFileType)) {
              _tmpFileType = null;
            } else {
              _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            }
            _item = new VirtualFilesEntity(_tmpId,_tmpShareId,_tmpDownloadUrl,_tmpDownloadName,_tmpInternalName,_tmpTick,_tmpParentId,_tmpFileSize,_tmpPublicName,_tmpCreationTime,_tmpLastAccessTime,_tmpLastWriteTime,_tmpAttributes,_tmpLocal,_tmpUser,_tmpDownloaded,_tmpSync,_tmpState,_tmpLocked,_tmpLockedBy,_tmpFileType);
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

  // Returns every row that passes the sync filter below, in no defined order. getNextFileForSync
  // applies the same filter but returns a single row.
  @Override
  public Object getAllFilesToSync(
      final Continuation<? super List<VirtualFilesEntity>> $completion) {
    // A row qualifies only if all of these hold: sync above 0 (NULL counts as 0), downloaded
    // exactly 0, download_name present, state 0, and the 16 bit clear in attributes. A NULL in
    // downloaded, state or attributes excludes the row, since those comparisons are not true for
    // NULL. Example: sync 1, downloaded 0, download_name "a.bin", state 0 and attributes 32
    // qualifies; the same row with attributes 48 does not.
    final String _sql = "SELECT * FROM virtual_files WHERE COALESCE(sync, 0) > 0 AND downloaded = 0 AND download_name IS NOT NULL AND state = 0 AND (attributes & 16) = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<VirtualFilesEntity>>() {
      @Override
      @NonNull
      public List<VirtualFilesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfDownloadName = CursorUtil.getColumnIndexOrThrow(_cursor, "download_name");
          final int _cursorIndexOfInternalName = CursorUtil.getColumnIndexOrThrow(_cursor, "internal_name");
          final int _cursorIndexOfTick = CursorUtil.getColumnIndexOrThrow(_cursor, "tick");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfPublicName = CursorUtil.getColumnIndexOrThrow(_cursor, "public_name");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
          final int _cursorIndexOfLastAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_access_time");
          final int _cursorIndexOfLastWriteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_write_time");
          final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
          final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfLockedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_by");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
          // Each match is mapped with the strict full-row reader, because SELECT * always returns
          // every column.
          final List<VirtualFilesEntity> _result = new ArrayList<VirtualFilesEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VirtualFilesEntity _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpShareId;
            if (_cursor.isNull(_cursorIndexOfShareId)) {
              _tmpShareId = null;
            } else {
              _tmpShareId = _cursor.getString(_cursorIndexOfShareId);
            }
            final String _tmpDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
            }
            final String _tmpDownloadName;
            if (_cursor.isNull(_cursorIndexOfDownloadName)) {
              _tmpDownloadName = null;
            } else {
              _tmpDownloadName = _cursor.getString(_cursorIndexOfDownloadName);
            }
            final String _tmpInternalName;
            _tmpInternalName = _cursor.getString(_cursorIndexOfInternalName);
            final Long _tmpTick;
            if (_cursor.isNull(_cursorIndexOfTick)) {
              _tmpTick = null;
            } else {
              _tmpTick = _cursor.getLong(_cursorIndexOfTick);
            }
            final String _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            }
            final Long _tmpFileSize;
            if (_cursor.isNull(_cursorIndexOfFileSize)) {
              _tmpFileSize = null;
            } else {
              _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            }
            final String _tmpPublicName;
            if (_cursor.isNull(_cursorIndexOfPublicName)) {
              _tmpPublicName = null;
            } else {
              _tmpPublicName = _cursor.getString(_cursorIndexOfPublicName);
            }
            final Long _tmpCreationTime;
            if (_cursor.isNull(_cursorIndexOfCreationTime)) {
              _tmpCreationTime = null;
            } else {
              _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            }
            final Long _tmpLastAccessTime;
            if (_cursor.isNull(_cursorIndexOfLastAccessTime)) {
              _tmpLastAccessTime = null;
            } else {
              _tmpLastAccessTime = _cursor.getLong(_cursorIndexOfLastAccessTime);
            }
            final Long _tmpLastWriteTime;
            if (_cursor.isNull(_cursorIndexOfLastWriteTime)) {
              _tmpLastWriteTime = null;
            } else {
              _tmpLastWriteTime = _cursor.getLong(_cursorIndexOfLastWriteTime);
            }
            final Integer _tmpAttributes;
            if (_cursor.isNull(_cursorIndexOfAttributes)) {
              _tmpAttributes = null;
            } else {
              _tmpAttributes = _cursor.getInt(_cursorIndexOfAttributes);
            }
            final Integer _tmpLocal;
            if (_cursor.isNull(_cursorIndexOfLocal)) {
              _tmpLocal = null;
            } else {
              _tmpLocal = _cursor.getInt(_cursorIndexOfLocal);
            }
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }
            final Long _tmpDownloaded;
            if (_cursor.isNull(_cursorIndexOfDownloaded)) {
              _tmpDownloaded = null;
            } else {
              _tmpDownloaded = _cursor.getLong(_cursorIndexOfDownloaded);
            }
            final Integer _tmpSync;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmpSync = null;
            } else {
              _tmpSync = _cursor.getInt(_cursorIndexOfSync);
            }
            final Integer _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getInt(_cursorIndexOfState);
            }
            final Integer _tmpLocked;
            if (_cursor.isNull(_cursorIndexOfLocked)) {
              _tmpLocked = null;
            } else {
              _tmpLocked = _cursor.getInt(_cursorIndexOfLocked);
            }
            final String _tmpLockedBy;
            if (_cursor.isNull(_cursorIndexOfLockedBy)) {
              _tmpLockedBy = null;
            } else {
              _tmpLockedBy = _cursor.getString(_cursorIndexOfLockedBy);
            }
            final String _tmpFileType;
            if (_cursor.isNull(_cursorIndexOfFileType)) {
              _tmpFileType = null;
            } else {
              _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            }
            _item = new VirtualFilesEntity(_tmpId,_tmpShareId,_tmpDownloadUrl,_tmpDownloadName,_tmpInternalName,_tmpTick,_tmpParentId,_tmpFileSize,_tmpPublicName,_tmpCreationTime,_tmpLastAccessTime,_tmpLastWriteTime,_tmpAttributes,_tmpLocal,_tmpUser,_tmpDownloaded,_tmpSync,_tmpState,_tmpLocked,_tmpLockedBy,_tmpFileType);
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

  // Sums file_size per group for one share. It counts rows that are downloaded plus every row with
  // the 16 bit set, and maps each group into a FolderSize of parent id, group key and size.
  @Override
  public Object getDownloadedFolderSizesByShareId(final String shareId,
      final Continuation<? super List<FolderSize>> $completion) {
    // Rows with the 16 bit set each form their own group, keyed by their internal_name. All other
    // rows under the same parent share the key '' and are summed together. The OR keeps 16-bit
    // rows in even when downloaded is 0. Example: under parent P, downloaded files of 100 and 50
    // plus a 16-bit row X of size 0 give (P, '', 150) and (P, X, 0); an undownloaded file under P
    // adds nothing.
    final String _sql = "\n"
            + "        SELECT \n"
            + "           parent_id AS parentId,\n"
            + "            CASE WHEN (( attributes & 16) = 16) \n"
            + "                 THEN internal_name \n"
            + "                 ELSE '' \n"
            + "            END AS internalName,\n"
            + "            SUM(file_size) AS size\n"
            + "        FROM virtual_files\n"
            + "        WHERE share_id = ?\n"
            + "        AND (downloaded != 0 OR (attributes & 16) = 16)\n"
            + "        GROUP BY parent_id, \n"
            + "            CASE WHEN (attributes & 16) = 16 \n"
            + "                 THEN internal_name \n"
            + "                 ELSE '' \n"
            + "            END\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, shareId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FolderSize>>() {
      @Override
      @NonNull
      public List<FolderSize> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // One FolderSize is produced per group, so the list length is the number of distinct
          // parent and key pairs.
          final List<FolderSize> _result = new ArrayList<FolderSize>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FolderSize _item;
            final String _tmpParentId;
            _tmpParentId = _cursor.getString(0);
            final String _tmpInternalName;
            // Column 1 holds '' for the combined group of rows without the 16 bit, and the row's
            // own internal name for each 16-bit row.
            _tmpInternalName = _cursor.getString(1);
            final long _tmpSize;
            // The group sum is read into a primitive long through getLong, with no isNull test.
            _tmpSize = _cursor.getLong(2);
            _item = new FolderSize(_tmpParentId,_tmpInternalName,_tmpSize);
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

  // Applies the same grouping as getDownloadedFolderSizesByShareId, but over every row of the
  // share whether downloaded or not, so it gives full sizes rather than downloaded ones.
  @Override
  public Object getFolderSizesByShareId(final String shareId,
      final Continuation<? super List<FolderSize>> $completion) {
    // GROUP BY names the internalName alias from the SELECT list, which SQLite accepts, so the
    // grouping matches the CASE expression exactly.
    final String _sql = "\n"
            + "        SELECT \n"
            + "           parent_id AS parentId,\n"
            + "            CASE WHEN (( attributes & 16) = 16) \n"
            + "                 THEN internal_name \n"
            + "                 ELSE '' \n"
            + "            END AS internalName,\n"
            + "            SUM(file_size) AS size\n"
            + "        FROM virtual_files\n"
            + "        WHERE share_id = ?\n"
            + "        GROUP BY parent_id, internalName\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, shareId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FolderSize>>() {
      @Override
      @NonNull
      public List<FolderSize> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are read by position: parent id at 0, group key at 1, summed size at 2,
          // matching the SELECT order.
          final List<FolderSize> _result = new ArrayList<FolderSize>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FolderSize _item;
            final String _tmpParentId;
            _tmpParentId = _cursor.getString(0);
            final String _tmpInternalName;
            _tmpInternalName = _cursor.getString(1);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(2);
            _item = new FolderSize(_tmpParentId,_tmpInternalName,_tmpSize);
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

  // Runs a caller-built query once and maps each row through the lenient converter. The query is
  // neither bound nor released here; its SQL decides which rows count as images.
  @Override
  public Object getAllImagesForDownload(final SupportSQLiteQuery query,
      final Continuation<? super List<VirtualFilesEntity>> $completion) {
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<VirtualFilesEntity>>() {
      @Override
      @NonNull
      public List<VirtualFilesEntity> call() throws Exception {
        // The caller's query may be a RoomSQLiteQuery or any other SupportSQLiteQuery.
        // DBUtil.query runs it as given, with the caller's arguments.
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final List<VirtualFilesEntity> _result = new ArrayList<VirtualFilesEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VirtualFilesEntity _item;
            _item = __entityCursorConverter_comFenrilixSdkDataLocalEntitiesVirtualFilesEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  // Runs a caller-built SimpleSQLiteQuery once in the same way. Filtering and ordering are
  // whatever that query text says, and columns it leaves out come back null.
  @Override
  public Object getGalleryItemsWithoutSections(final SimpleSQLiteQuery query,
      final Continuation<? super List<VirtualFilesEntity>> $completion) {
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<VirtualFilesEntity>>() {
      @Override
      @NonNull
      public List<VirtualFilesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final List<VirtualFilesEntity> _result = new ArrayList<VirtualFilesEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VirtualFilesEntity _item;
            _item = __entityCursorConverter_comFenrilixSdkDataLocalEntitiesVirtualFilesEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  // Runs a caller-built suggestion query once. Any column the query omits comes back null in the
  // resulting entities.
  @Override
  public Object searchSuggestionFolderSearch(final SupportSQLiteQuery query,
      final Continuation<? super List<VirtualFilesEntity>> $completion) {
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<VirtualFilesEntity>>() {
      @Override
      @NonNull
      public List<VirtualFilesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final List<VirtualFilesEntity> _result = new ArrayList<VirtualFilesEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VirtualFilesEntity _item;
            _item = __entityCursorConverter_comFenrilixSdkDataLocalEntitiesVirtualFilesEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  // Handled the same way as searchSuggestionFolderSearch; only the caller's query differs.
  @Override
  public Object searchSuggestionShareSearch(final SupportSQLiteQuery query,
      final Continuation<? super List<VirtualFilesEntity>> $completion) {
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<VirtualFilesEntity>>() {
      @Override
      @NonNull
      public List<VirtualFilesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, query, false, null);
        try {
          final List<VirtualFilesEntity> _result = new ArrayList<VirtualFilesEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VirtualFilesEntity _item;
            _item = __entityCursorConverter_comFenrilixSdkDataLocalEntitiesVirtualFilesEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    }, $completion);
  }

  // Counts and sizes the rows under the given parents that pass the filter below: state 0,
  // downloaded 0, the 16 bit clear, a public_name ending in one of six image extensions, and a
  // download_name present. Returns an ImagesInfo of total size and count.
  @Override
  public Object getAllImagesForDownloadInfo(final List<String> folderIds,
      final Continuation<? super ImagesInfo> $completion) {
    // The IN list gets one placeholder per folder id, so both the SQL text and the pooled query's
    // size depend on the list length. Example: three ids produce IN(?,?,?) and fill slots 1 to 3.
    final StringBuilder _stringBuilder = new StringBuilder("\n        SELECT SUM(file_size) AS totalFilesSize, COUNT(*) AS filesCount\n        FROM virtual_files\n        WHERE parent_id IN (");
    final int _inputSize = folderIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND");
    _stringBuilder.append("\n");
    _stringBuilder.append("              state = 0 AND");
    // The remaining filter clauses are passed as text fragments, together with the builder, to
    // CommonUtils.appendAll. The fragments form the SQL in the order given, so the AND and OR
    // joins inside them must stay balanced.
    CommonUtils.appendAll(_stringBuilder, "\n", "              downloaded = 0 AND", "\n", "              (attributes & 16 = 0) AND");
    // Each extension test uses LIKE with a leading %, so "photo.JPG" matches under SQLite's
    // default ASCII case folding, while "photo.jpg.txt" does not.
    CommonUtils.appendAll(_stringBuilder, "\n", "              (public_name LIKE '%.jpg' OR", "\n", "               public_name LIKE '%.png' OR");
    CommonUtils.appendAll(_stringBuilder, "\n", "               public_name LIKE '%.gif' OR", "\n", "               public_name LIKE '%.jpeg' OR");
    CommonUtils.appendAll(_stringBuilder, "\n", "               public_name LIKE '%.bmp' OR", "\n", "               public_name LIKE '%.webp') AND");
    _stringBuilder.append("\n");
    _stringBuilder.append("              download_name IS NOT NULL");
    _stringBuilder.append("\n");
    _stringBuilder.append("              ");
    final String _sql = _stringBuilder.toString();
    // The query is acquired with exactly as many slots as placeholders were appended, so the
    // binding loop fills every slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    // Ids are bound in list order into slots 1 to n. bindString has no null branch, so the list
    // must not contain null.
    for (final String _item : folderIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ImagesInfo>() {
      @Override
      @Nullable
      public ImagesInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final ImagesInfo _result;
          // An aggregate without GROUP BY always yields one row, so this branch runs even when
          // nothing matches. COUNT is then 0 and SUM is NULL.
          if (_cursor.moveToFirst()) {
            final long _tmpTotalFilesSize;
            _tmpTotalFilesSize = _cursor.getLong(0);
            final int _tmpFilesCount;
            _tmpFilesCount = _cursor.getInt(1);
            _result = new ImagesInfo(_tmpTotalFilesSize,_tmpFilesCount);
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

  // Picks the eligible sync row with the lowest _id, or null when none qualifies. Once a picked
  // row gets a non-zero downloaded or state, it drops out, so repeated calls move on to the next
  // _id.
  @Override
  public Object getNextFileForSync(final Continuation<? super VirtualFilesEntity> $completion) {
    // Same filter as getAllFilesToSync. ORDER BY _id LIMIT 1 makes the choice deterministic.
    // Example: eligible rows with _id 7 and 3 return row 3.
    final String _sql = "SELECT * FROM virtual_files WHERE COALESCE(sync, 0) > 0 AND downloaded = 0 AND download_name IS NOT NULL AND state = 0 AND (attributes & 16) = 0 ORDER BY _id LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<VirtualFilesEntity>() {
      @Override
      @Nullable
      public VirtualFilesEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfDownloadName = CursorUtil.getColumnIndexOrThrow(_cursor, "download_name");
          final int _cursorIndexOfInternalName = CursorUtil.getColumnIndexOrThrow(_cursor, "internal_name");
          final int _cursorIndexOfTick = CursorUtil.getColumnIndexOrThrow(_cursor, "tick");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfPublicName = CursorUtil.getColumnIndexOrThrow(_cursor, "public_name");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
          final int _cursorIndexOfLastAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_access_time");
          final int _cursorIndexOfLastWriteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_write_time");
          final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
          final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfLockedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_by");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
          final VirtualFilesEntity _result;
          // A result with no row maps to null, which callers read as nothing left to process.
          if (_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpShareId;
            if (_cursor.isNull(_cursorIndexOfShareId)) {
              _tmpShareId = null;
            } else {
              _tmpShareId = _cursor.getString(_cursorIndexOfShareId);
            }
            final String _tmpDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
            }
            final String _tmpDownloadName;
            if (_cursor.isNull(_cursorIndexOfDownloadName)) {
              _tmpDownloadName = null;
            } else {
              _tmpDownloadName = _cursor.getString(_cursorIndexOfDownloadName);
            }
            final String _tmpInternalName;
            _tmpInternalName = _cursor.getString(_cursorIndexOfInternalName);
            final Long _tmpTick;
            if (_cursor.isNull(_cursorIndexOfTick)) {
              _tmpTick = null;
            } else {
              _tmpTick = _cursor.getLong(_cursorIndexOfTick);
            }
            final String _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            }
            final Long _tmpFileSize;
            if (_cursor.isNull(_cursorIndexOfFileSize)) {
              _tmpFileSize = null;
            } else {
              _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            }
            final String _tmpPublicName;
            if (_cursor.isNull(_cursorIndexOfPublicName)) {
              _tmpPublicName = null;
            } else {
              _tmpPublicName = _cursor.getString(_cursorIndexOfPublicName);
            }
            final Long _tmpCreationTime;
            if (_cursor.isNull(_cursorIndexOfCreationTime)) {
              _tmpCreationTime = null;
            } else {
              _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            }
            final Long _tmpLastAccessTime;
            if (_cursor.isNull(_cursorIndexOfLastAccessTime)) {
              _tmpLastAccessTime = null;
            } else {
              _tmpLastAccessTime = _cursor.getLong(_cursorIndexOfLastAccessTime);
            }
            final Long _tmpLastWriteTime;
            if (_cursor.isNull(_cursorIndexOfLastWriteTime)) {
              _tmpLastWriteTime = null;
            } else {
              _tmpLastWriteTime = _cursor.getLong(_cursorIndexOfLastWriteTime);
            }
            final Integer _tmpAttributes;
            if (_cursor.isNull(_cursorIndexOfAttributes)) {
              _tmpAttributes = null;
            } else {
              _tmpAttributes = _cursor.getInt(_cursorIndexOfAttributes);
            }
            final Integer _tmpLocal;
            if (_cursor.isNull(_cursorIndexOfLocal)) {
              _tmpLocal = null;
            } else {
              _tmpLocal = _cursor.getInt(_cursorIndexOfLocal);
            }
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }
            final Long _tmpDownloaded;
            if (_cursor.isNull(_cursorIndexOfDownloaded)) {
              _tmpDownloaded = null;
            } else {
              _tmpDownloaded = _cursor.getLong(_cursorIndexOfDownloaded);
            }
            final Integer _tmpSync;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmpSync = null;
            } else {
              _tmpSync = _cursor.getInt(_cursorIndexOfSync);
            }
            final Integer _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getInt(_cursorIndexOfState);
            }
            final Integer _tmpLocked;
            if (_cursor.isNull(_cursorIndexOfLocked)) {
              _tmpLocked = null;
            } else {
              _tmpLocked = _cursor.getInt(_cursorIndexOfLocked);
            }
            final String _tmpLockedBy;
            if (_cursor.isNull(_cursorIndexOfLockedBy)) {
              _tmpLockedBy = null;
            } else {
              _tmpLockedBy = _cursor.getString(_cursorIndexOfLockedBy);
            }
            final String _tmpFileType;
            if (_cursor.isNull(_cursorIndexOfFileType)) {
              _tmpFileType = null;
            } else {
              _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            }
            _result = new VirtualFilesEntity(_tmpId,_tmpShareId,_tmpDownloadUrl,_tmpDownloadName,_tmpInternalName,_tmpTick,_tmpParentId,_tmpFileSize,_tmpPublicName,_tmpCreationTime,_tmpLastAccessTime,_tmpLastWriteTime,_tmpAttributes,_tmpLocal,_tmpUser,_tmpDownloaded,_tmpSync,_tmpState,_tmpLocked,_tmpLockedBy,_tmpFileType);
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

  // Reads sync for one row as a Boolean. It returns null when the row is missing or its sync is
  // NULL, false for 0, and true for any other value.
  @Override
  public Object getSyncFlag(final String internalName,
      final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT sync FROM virtual_files WHERE internal_name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, internalName);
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
            // Example: sync 2 gives true and sync 0 gives false. A NULL column stays null instead
            // of defaulting to false.
            _result = _tmp == null ? null : _tmp != 0;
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

  // Counts rows under parentId with exactly this public_name. The result is a number, not a flag,
  // and any value above 0 means the name is taken. The comparison uses =, so under SQLite's
  // default collation it is case-sensitive.
  @Override
  public Object isFileNameDuplicate(final String parentId, final String publicName,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM virtual_files WHERE parent_id = ? AND public_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, parentId);
    _argIndex = 2;
    _statement.bindString(_argIndex, publicName);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) yields one row even when nothing matches, so this branch runs and returns 0
          // in that case.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            // Fallback when the cursor is empty; the COUNT query itself always produces a row.
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Searches by name among rows with attributes exactly 16 below a starting parent, and maps the
  // matches into SearchVirtualFile. Rows whose share has an acl_type 0 entry in managed_shares are
  // left out. The share_id parameter is compared with parent_id in the query.
  @Override
  public Object searchVirtualFiles(final String share_id, final String query,
      final Continuation<? super List<SearchVirtualFile>> $completion) {
    // The anchor picks direct children of the given parent with attributes = 16. The recursive
    // part follows parent_id links only through rows whose attributes are exactly 16, so a row
    // carrying 16 combined with another bit neither appears nor is descended into. UNION ALL keeps
    // duplicates. After the name filter and the managed_shares exclusion, rows sort by the CASE
    // rank and then by public_name ascending.
    final String _sql = "\n"
            + "        WITH RECURSIVE sub_items(\n"
            + "            _id, internal_name, public_name, attributes, parent_id, share_id, downloaded,\n"
            + "            creation_time, last_write_time, download_url, download_name, tick, file_size,\n"
            + "            last_access_time, local, user, sync, state, locked, locked_by, file_type\n"
            + "        ) AS (\n"
            + "            SELECT\n"
            + "                _id, internal_name, public_name, attributes, parent_id, share_id, downloaded,\n"
            + "                creation_time, last_write_time, download_url, download_name, tick, file_size,\n"
            + "                last_access_time, local, user, sync, state, locked, locked_by, file_type\n"
            + "            FROM virtual_files\n"
            + "            WHERE parent_id = ? AND attributes = 16\n"
            + "            UNION ALL\n"
            + "            SELECT\n"
            + "                t._id, t.internal_name, t.public_name, t.attributes, t.parent_id, t.share_id, t.downloaded,\n"
            + "                t.creation_time, t.last_write_time, t.download_url, t.download_name, t.tick, t.file_size,\n"
            + "                t.last_access_time, t.local, t.user, t.sync, t.state, t.locked, t.locked_by, t.file_type\n"
            + "            FROM virtual_files t\n"
            + "            JOIN sub_items s ON t.parent_id = s.internal_name\n"
            + "            WHERE t.attributes = 16\n"
            + "        )\n"
            + "        SELECT\n"
            + "            _id, internal_name, public_name, attributes, parent_id, share_id, downloaded,\n"
            + "            creation_time, last_write_time, download_url, download_name, tick, file_size,\n"
            + "            last_access_time, local, user, sync, state, locked, locked_by, file_type\n"
            + "        FROM sub_items\n"
            + "        WHERE public_name LIKE '%' || ? || '%'\n"
            + "          AND NOT EXISTS (\n"
            + "              SELECT 1 FROM managed_shares ms\n"
            + "              WHERE ms.share_id = sub_items.share_id AND ms.acl_type = 0\n"
            + "          )\n"
            + "        ORDER BY\n"
            + "            CASE\n"
            + "                WHEN attributes = 16 THEN 1\n"
            + "                WHEN attributes = 32 THEN 2\n"
            + "                ELSE 3\n"
            + "            END,\n"
            + "            public_name ASC\n"
            + "    ";
    // Two placeholders: share_id fills the parent_id test in the anchor, and query fills the LIKE
    // pattern.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, share_id);
    _argIndex = 2;
    _statement.bindString(_argIndex, query);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SearchVirtualFile>>() {
      @Override
      @NonNull
      public List<SearchVirtualFile> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Rows are read by column position, not by name, so the order of the SELECT list in the
          // SQL fixes which index each read uses.
          final List<SearchVirtualFile> _result = new ArrayList<SearchVirtualFile>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SearchVirtualFile _item;
            final String _tmpInternal_name;
            if (_cursor.isNull(1)) {
              _tmpInternal_name = null;
            } else {
              _tmpInternal_name = _cursor.getString(1);
            }
            final String _tmpPublic_name;
            if (_cursor.isNull(2)) {
              _tmpPublic_name = null;
            } else {
              _tmpPublic_name = _cursor.getString(2);
            }
            final Integer _tmpAttributes;
            if (_cursor.isNull(3)) {
              _tmpAttributes = null;
            } else {
              _tmpAttributes = _cursor.getInt(3);
            }
            final String _tmpParent_id;
            if (_cursor.isNull(4)) {
              _tmpParent_id = null;
            } else {
              _tmpParent_id = _cursor.getString(4);
            }
            final String _tmpShare_id;
            if (_cursor.isNull(5)) {
              _tmpShare_id = null;
            } else {
              _tmpShare_id = _cursor.getString(5);
            }
            final Long _tmpDownloaded;
            if (_cursor.isNull(6)) {
              _tmpDownloaded = null;
            } else {
              _tmpDownloaded = _cursor.getLong(6);
            }
            final Long _tmpCreation_time;
            if (_cursor.isNull(7)) {
              _tmpCreation_time = null;
            } else {
              _tmpCreation_time = _cursor.getLong(7);
            }
            final Long _tmpLast_write_time;
            if (_cursor.isNull(8)) {
              _tmpLast_write_time = null;
            } else {
              _tmpLast_write_time = _cursor.getLong(8);
            }
            final String _tmpDownload_url;
            if (_cursor.isNull(9)) {
              _tmpDownload_url = null;
            } else {
              _tmpDownload_url = _cursor.getString(9);
            }
            final String _tmpDownload_name;
            if (_cursor.isNull(10)) {
              _tmpDownload_name = null;
            } else {
              _tmpDownload_name = _cursor.getString(10);
            }
            final Long _tmpTick;
            if (_cursor.isNull(11)) {
              _tmpTick = null;
            } else {
              _tmpTick = _cursor.getLong(11);
            }
            final Long _tmpFile_size;
            if (_cursor.isNull(12)) {
              _tmpFile_size = null;
            } else {
              _tmpFile_size = _cursor.getLong(12);
            }
            final Long _tmpLast_access_time;
            if (_cursor.isNull(13)) {
              _tmpLast_access_time = null;
            } else {
              _tmpLast_access_time = _cursor.getLong(13);
            }
            final Integer _tmpLocal;
            if (_cursor.isNull(14)) {
              _tmpLocal = null;
            } else {
              _tmpLocal = _cursor.getInt(14);
            }
            // The Boolean passed on is derived from the local value read just above: null stays
            // null, 0 becomes false and any other number becomes true.
            final Boolean _tmpUser;
            final Integer _tmp;
            if (_tmpLocal == null) {
              _tmp = null;
            } else {
              _tmp = _tmpLocal;
            }
            if (_tmp == null) {
              _tmpUser = null;
            } else {
              _tmpUser = _tmp != 0;
            }
            final String _tmpSync;
            if (_cursor.isNull(15)) {
              _tmpSync = null;
            } else {
              _tmpSync = _cursor.getString(15);
            }
            final Integer _tmpState;
            if (_cursor.isNull(16)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getInt(16);
            }
            final Integer _tmpLocked;
            if (_cursor.isNull(17)) {
              _tmpLocked = null;
            } else {
              _tmpLocked = _cursor.getInt(17);
            }
            final Integer _tmpLocked_by;
            if (_cursor.isNull(18)) {
              _tmpLocked_by = null;
            } else {
              _tmpLocked_by = _cursor.getInt(18);
            }
            final String _tmpFile_type;
            if (_cursor.isNull(19)) {
              _tmpFile_type = null;
            } else {
              _tmpFile_type = _cursor.getString(19);
            }
            final String _tmpApi_version;
            if (_cursor.isNull(20)) {
              _tmpApi_version = null;
            } else {
              _tmpApi_version = _cursor.getString(20);
            }
            // The three nulls after share_id fill the slots where searchVirtualFilesWithShares
            // passes acl type, share name and share flag, because this query reads no
            // managed_shares columns. The value read from index 20 is passed first.
            _item = new SearchVirtualFile(_tmpApi_version,_tmpInternal_name,_tmpParent_id,_tmpPublic_name,_tmpAttributes,_tmpShare_id,null,null,null,_tmpDownloaded,_tmpCreation_time,_tmpLast_write_time,_tmpDownload_url,_tmpDownload_name,_tmpTick,_tmpFile_size,_tmpLast_access_time,_tmpUser,_tmpSync,_tmpState,_tmpLocked,_tmpLocked_by,_tmpFile_type,null,null,null);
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

  // Searches both shares and rows with attributes 16 for one text and returns both kinds as
  // SearchVirtualFile, told apart by an isShare value. Only shares whose acl_type is 1 or 2
  // contribute, either by a matching share name or as the owner of a matching row.
  @Override
  public Object searchVirtualFilesWithShares(final String search_query,
      final Continuation<? super List<SearchVirtualFile>> $completion) {
    // The first branch lists rows with attributes 16 whose public_name contains the text and whose
    // share has acl_type 1 or 2. These are tagged isShare -1 and carry the share's acl_type and
    // share_name. The second branch lists the matching shares themselves, tagged isShare 1, with
    // the share id used as internal_name and most file columns NULL. UNION merges both without
    // duplicates, and ORDER BY isShare DESC puts shares first. Example: text "doc" with a share
    // "Docs" of acl_type 1 holding a row "docs2" with attributes 16 returns the share, then the
    // row.
    final String _sql = "\n"
            + "             WITH RECURSIVE virtual_files_filtered AS (\n"
            + "            SELECT\n"
            + "                vf.internal_name, vf.parent_id, vf.public_name, vf.attributes, vf.share_id,\n"
            + "                -1 AS isShare, vf.downloaded, vf.creation_time, vf.last_write_time, vf.download_url,\n"
            + "                vf.download_name, vf.tick, vf.file_size, vf.last_access_time, vf.local,\n"
            + "                vf.user, vf.sync, vf.state, vf.locked, vf.locked_by,\n"
            + "                NULL AS parent_share_id, NULL AS subshare_internal_name, NULL AS company_name\n"
            + "            FROM virtual_files AS vf\n"
            + "            JOIN managed_shares AS ms ON vf.share_id = ms.share_id\n"
            + "            WHERE vf.public_name LIKE '%' || ? || '%'\n"
            + "              AND vf.attributes = 16\n"
            + "              AND ms.acl_type IN (1, 2)\n"
            + "        )\n"
            + "        SELECT\n"
            + "            vff.internal_name, vff.parent_id, vff.public_name, vff.attributes, vff.share_id,\n"
            + "            ms.acl_type, ms.share_name, vff.isShare, vff.downloaded, vff.creation_time,\n"
            + "            vff.last_write_time, vff.download_url, vff.download_name, vff.tick, vff.file_size,\n"
            + "            vff.last_access_time, vff.local, vff.user, vff.sync, vff.state, vff.locked, vff.locked_by,\n"
            + "            vff.parent_share_id, vff.subshare_internal_name, vff.company_name\n"
            + "        FROM virtual_files_filtered AS vff\n"
            + "        JOIN managed_shares AS ms ON vff.share_id = ms.share_id\n"
            + "        \n"
            + "        UNION\n"
            + "        \n"
            + "        SELECT\n"
            + "            ms.share_id AS internal_name, NULL AS parent_id, ms.share_name AS public_name, NULL AS attributes, ms.share_id,\n"
            + "            ms.acl_type, ms.share_name, 1 AS isShare, NULL AS downloaded, NULL AS creation_time,\n"
            + "            NULL AS last_write_time, NULL AS download_url, NULL AS download_name, NULL AS tick, NULL AS file_size,\n"
            + "            NULL AS last_access_time, NULL AS local, NULL AS user, NULL AS sync, NULL AS state, NULL AS locked, NULL AS locked_by,\n"
            + "            ms.parent_share_id, ms.subshare_internal_name, ms.company_name\n"
            + "        FROM managed_shares AS ms\n"
            + "        WHERE ms.share_name LIKE '%' || ? || '%'\n"
            + "          AND ms.acl_type IN (1, 2)\n"
            + "        ORDER BY isShare DESC\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The same search text fills both LIKE placeholders, one for row names and one for share
    // names.
    _statement.bindString(_argIndex, search_query);
    _argIndex = 2;
    _statement.bindString(_argIndex, search_query);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SearchVirtualFile>>() {
      @Override
      @NonNull
      public List<SearchVirtualFile> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<SearchVirtualFile> _result = new ArrayList<SearchVirtualFile>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Positions follow the outer SELECT list, which both UNION branches share. In the
            // share branch, most file columns read as NULL and map to null.
            final SearchVirtualFile _item;
            final String _tmpInternal_name;
            if (_cursor.isNull(0)) {
              _tmpInternal_name = null;
            } else {
              _tmpInternal_name = _cursor.getString(0);
            }
            final String _tmpParent_id;
            if (_cursor.isNull(1)) {
              _tmpParent_id = null;
            } else {
              _tmpParent_id = _cursor.getString(1);
            }
            final String _tmpPublic_name;
            if (_cursor.isNull(2)) {
              _tmpPublic_name = null;
            } else {
              _tmpPublic_name = _cursor.getString(2);
            }
            final Integer _tmpAttributes;
            if (_cursor.isNull(3)) {
              _tmpAttributes = null;
            } else {
              _tmpAttributes = _cursor.getInt(3);
            }
            final String _tmpShare_id;
            if (_cursor.isNull(4)) {
              _tmpShare_id = null;
            } else {
              _tmpShare_id = _cursor.getString(4);
            }
            final Integer _tmpAcl_type;
            if (_cursor.isNull(5)) {
              _tmpAcl_type = null;
            } else {
              _tmpAcl_type = _cursor.getInt(5);
            }
            final String _tmpShare_name;
            if (_cursor.isNull(6)) {
              _tmpShare_name = null;
            } else {
              _tmpShare_name = _cursor.getString(6);
            }
            final Integer _tmpIsShare;
            if (_cursor.isNull(7)) {
              _tmpIsShare = null;
            } else {
              _tmpIsShare = _cursor.getInt(7);
            }
            final Long _tmpDownloaded;
            if (_cursor.isNull(8)) {
              _tmpDownloaded = null;
            } else {
              _tmpDownloaded = _cursor.getLong(8);
            }
            final Long _tmpCreation_time;
            if (_cursor.isNull(9)) {
              _tmpCreation_time = null;
            } else {
              _tmpCreation_time = _cursor.getLong(9);
            }
            final Long _tmpLast_write_time;
            if (_cursor.isNull(10)) {
              _tmpLast_write_time = null;
            } else {
              _tmpLast_write_time = _cursor.getLong(10);
            }
            final String _tmpDownload_url;
            if (_cursor.isNull(11)) {
              _tmpDownload_url = null;
            } else {
              _tmpDownload_url = _cursor.getString(11);
            }
            final String _tmpDownload_name;
            if (_cursor.isNull(12)) {
              _tmpDownload_name = null;
            } else {
              _tmpDownload_name = _cursor.getString(12);
            }
            final Long _tmpTick;
            if (_cursor.isNull(13)) {
              _tmpTick = null;
            } else {
              _tmpTick = _cursor.getLong(13);
            }
            final Long _tmpFile_size;
            if (_cursor.isNull(14)) {
              _tmpFile_size = null;
            } else {
              _tmpFile_size = _cursor.getLong(14);
            }
            final Long _tmpLast_access_time;
            if (_cursor.isNull(15)) {
              _tmpLast_access_time = null;
            } else {
              _tmpLast_access_time = _cursor.getLong(15);
            }
            final Integer _tmpLocal;
            if (_cursor.isNull(16)) {
              _tmpLocal = null;
            } else {
              _tmpLocal = _cursor.getInt(16);
            }
            final Boolean _tmpUser;
            final Integer _tmp;
            if (_tmpLocal == null) {
              _tmp = null;
            } else {
              _tmp = _tmpLocal;
            }
            if (_tmp == null) {
              _tmpUser = null;
            } else {
              _tmpUser = _tmp != 0;
            }
            final String _tmpSync;
            if (_cursor.isNull(17)) {
              _tmpSync = null;
            } else {
              _tmpSync = _cursor.getString(17);
            }
            final Integer _tmpState;
            if (_cursor.isNull(18)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getInt(18);
            }
            final Integer _tmpLocked;
            if (_cursor.isNull(19)) {
              _tmpLocked = null;
            } else {
              _tmpLocked = _cursor.getInt(19);
            }
            final Integer _tmpLocked_by;
            if (_cursor.isNull(20)) {
              _tmpLocked_by = null;
            } else {
              _tmpLocked_by = _cursor.getInt(20);
            }
            final String _tmpParent_share_id;
            if (_cursor.isNull(21)) {
              _tmpParent_share_id = null;
            } else {
              _tmpParent_share_id = _cursor.getString(21);
            }
            final String _tmpSubshare_internal_name;
            if (_cursor.isNull(22)) {
              _tmpSubshare_internal_name = null;
            } else {
              _tmpSubshare_internal_name = _cursor.getString(22);
            }
            final String _tmpCompany_name;
            if (_cursor.isNull(23)) {
              _tmpCompany_name = null;
            } else {
              _tmpCompany_name = _cursor.getString(23);
            }
            final String _tmpApi_version;
            if (_cursor.isNull(24)) {
              _tmpApi_version = null;
            } else {
              _tmpApi_version = _cursor.getString(24);
            }
            // Unlike searchVirtualFiles, the first argument is null here, and the acl type, share
            // name and isShare slots are filled from the columns read above.
            _item = new SearchVirtualFile(null,_tmpInternal_name,_tmpParent_id,_tmpPublic_name,_tmpAttributes,_tmpShare_id,_tmpAcl_type,_tmpShare_name,_tmpIsShare,_tmpDownloaded,_tmpCreation_time,_tmpLast_write_time,_tmpDownload_url,_tmpDownload_name,_tmpTick,_tmpFile_size,_tmpLast_access_time,_tmpUser,_tmpSync,_tmpState,_tmpLocked,_tmpLocked_by,_tmpParent_share_id,_tmpSubshare_internal_name,_tmpCompany_name,_tmpApi_version);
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

  // Clears downloaded and sync across the table in one transaction and returns the number of rows
  // changed. The WHERE clause limits that count to rows with a non-zero value in either column.
  // Example: rows (downloaded 5, sync 0), (0, 1) and (0, 0) give 2.
  @Override
  public Object resetDownloadedAndSyncFlags(final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetDownloadedAndSyncFlags.acquire();
        try {
          __db.beginTransaction();
          try {
            // The affected-row count is boxed into the result. It is returned only after
            // setTransactionSuccessful, and endTransaction then commits in the finally.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfResetDownloadedAndSyncFlags.release(_stmt);
        }
      }
    }, $completion);
  }

  // Lists share, parent and internal name of rows whose downloaded value lies strictly between 0
  // and timeThreshold and whose sync is 0 or NULL. Example: threshold 2000 selects a row with
  // downloaded 1500 and sync NULL, but not one with downloaded 0, one with downloaded 2000, or one
  // with sync 1.
  @Override
  public Object getOldFiles(final long timeThreshold,
      final Continuation<? super List<OldFile>> $completion) {
    // COALESCE(sync, 0) = 0 lets rows with a NULL sync count as not marked for sync. Rows with a
    // NULL downloaded fail both range tests and are skipped.
    final String _sql = "SELECT share_id, parent_id, internal_name FROM virtual_files WHERE downloaded > 0 AND downloaded < ? AND COALESCE(sync, 0) = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timeThreshold);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OldFile>>() {
      @Override
      @NonNull
      public List<OldFile> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<OldFile> _result = new ArrayList<OldFile>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OldFile _item;
            final String _tmpShareId;
            if (_cursor.isNull(0)) {
              _tmpShareId = null;
            } else {
              _tmpShareId = _cursor.getString(0);
            }
            final String _tmpParentId;
            if (_cursor.isNull(1)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getString(1);
            }
            final String _tmpInternalName;
            // internal_name is read without an isNull test, unlike share_id and parent_id just
            // above.
            _tmpInternalName = _cursor.getString(2);
            _item = new OldFile(_tmpShareId,_tmpParentId,_tmpInternalName);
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

  // Returns file_size of one row, or null when the row is missing or its size is NULL; the two
  // cases are not told apart.
  @Override
  public Object getFileSize(final String internalName,
      final Continuation<? super Long> $completion) {
    final String _sql = "SELECT file_size FROM virtual_files WHERE internal_name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, internalName);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            final Long _tmp;
            // With LIMIT 1 at most one row exists, so only the first row's value is inspected.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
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

  // Sums file_size over a share's rows whose downloaded is non-zero. SUM over no matching rows is
  // NULL, so a share with nothing downloaded returns null, not 0.
  @Override
  public Object getTotalDownloadedFileSizeByShareId(final String shareId,
      final Continuation<? super Long> $completion) {
    final String _sql = "SELECT SUM(file_size) FROM virtual_files WHERE share_id = ? AND downloaded != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, shareId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // The aggregate always produces a row, so this branch runs whenever the query succeeds,
          // and the isNull test decides between a sum and null.
          if (_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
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

  // Sums file_size over every row of a share regardless of download status. As in the downloaded
  // variant, no matching rows gives null.
  @Override
  public Object getTotalFileSizeByShareId(final String shareId,
      final Continuation<? super Long> $completion) {
    final String _sql = "SELECT SUM(file_size) FROM virtual_files WHERE share_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, shareId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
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

  // Sums file_size of the downloaded direct children of all the given parents. The query has one
  // placeholder per id, so its text depends on the list length, and no matching rows gives null.
  @Override
  public Object getTotalDownloadedSizeByParentId(final List<String> parentIds,
      final Continuation<? super Long> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder("SELECT SUM(file_size) FROM virtual_files WHERE parent_id IN (");
    final int _inputSize = parentIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND downloaded != 0");
    final String _sql = _stringBuilder.toString();
    // The pooled query is sized to the id count so that every appended placeholder has a slot. The
    // loop binds the ids in list order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (final String _item : parentIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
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

  // Sets downloaded to 0 for every row whose internal_name is in fileNames, in one statement and
  // transaction; names with no matching row are ignored. Afterwards those rows can match the sync
  // and image queries again, which look for downloaded 0, and getOldFiles stops returning them.
  @Override
  public Object markFilesAsNotDownloaded(final List<String> fileNames,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = new StringBuilder("UPDATE virtual_files SET downloaded = 0 WHERE internal_name IN (");
        final int _inputSize = fileNames.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled on each call instead of being shared, because the number of
        // placeholders changes with the list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : fileNames) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        // Compiling and binding happen before the transaction opens; only the execution runs
        // inside it.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns internal names of the direct children of the given id whose attributes have the 16 bit
  // set. The argument is matched against parent_id, not against share_id.
  @Override
  public Object getSubFolders(final String shareId,
      final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT internal_name FROM virtual_files WHERE parent_id = ? AND (attributes & 16) = 16";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The id is bound without a null branch. Rows whose attributes is NULL fail the bit test and
    // are skipped.
    _statement.bindString(1, shareId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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

  // Looks up parent_id for one row. A null result covers both a missing row and a NULL parent.
  @Override
  public Object getParentIdOfFile(final String internalName,
      final Continuation<? super String> $completion) {
    final String _sql = " SELECT parent_id FROM virtual_files WHERE internal_name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, internalName);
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

  // Returns the row whose internal_name equals its own parent_id and also equals the argument, or
  // null when there is none. Such a row is its own parent, so it is found by direct equality
  // rather than by walking the tree.
  @Override
  public Object externalSubShare(final String internalName,
      final Continuation<? super VirtualFilesEntity> $completion) {
    // There is no LIMIT; the moveToFirst below maps only the first row the cursor returns.
    final String _sql = "SELECT * FROM virtual_files WHERE parent_id = ? AND internal_name = parent_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, internalName);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<VirtualFilesEntity>() {
      @Override
      @Nullable
      public VirtualFilesEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfDownloadName = CursorUtil.getColumnIndexOrThrow(_cursor, "download_name");
          final int _cursorIndexOfInternalName = CursorUtil.getColumnIndexOrThrow(_cursor, "internal_name");
          final int _cursorIndexOfTick = CursorUtil.getColumnIndexOrThrow(_cursor, "tick");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfPublicName = CursorUtil.getColumnIndexOrThrow(_cursor, "public_name");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_time");
          final int _cursorIndexOfLastAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_access_time");
          final int _cursorIndexOfLastWriteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_write_time");
          final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
          final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfLockedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "locked_by");
          final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
          final VirtualFilesEntity _result;
          // An empty cursor yields null, which the caller receives as the absence of such a row.
          if (_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpShareId;
            if (_cursor.isNull(_cursorIndexOfShareId)) {
              _tmpShareId = null;
            } else {
              _tmpShareId = _cursor.getString(_cursorIndexOfShareId);
            }
            final String _tmpDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
            }
            final String _tmpDownloadName;
            if (_cursor.isNull(_cursorIndexOfDownloadName)) {
              _tmpDownloadName = null;
            } else {
              _tmpDownloadName = _cursor.getString(_cursorIndexOfDownloadName);
            }
            final String _tmpInternalName;
            _tmpInternalName = _cursor.getString(_cursorIndexOfInternalName);
            final Long _tmpTick;
            if (_cursor.isNull(_cursorIndexOfTick)) {
              _tmpTick = null;
            } else {
              _tmpTick = _cursor.getLong(_cursorIndexOfTick);
            }
            final String _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
            }
            final Long _tmpFileSize;
            if (_cursor.isNull(_cursorIndexOfFileSize)) {
              _tmpFileSize = null;
            } else {
              _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            }
            final String _tmpPublicName;
            if (_cursor.isNull(_cursorIndexOfPublicName)) {
              _tmpPublicName = null;
            } else {
              _tmpPublicName = _cursor.getString(_cursorIndexOfPublicName);
            }
            final Long _tmpCreationTime;
            if (_cursor.isNull(_cursorIndexOfCreationTime)) {
              _tmpCreationTime = null;
            } else {
              _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
            }
            final Long _tmpLastAccessTime;
            if (_cursor.isNull(_cursorIndexOfLastAccessTime)) {
              _tmpLastAccessTime = null;
            } else {
              _tmpLastAccessTime = _cursor.getLong(_cursorIndexOfLastAccessTime);
            }
            final Long _tmpLastWriteTime;
            if (_cursor.isNull(_cursorIndexOfLastWriteTime)) {
              _tmpLastWriteTime = null;
            } else {
              _tmpLastWriteTime = _cursor.getLong(_cursorIndexOfLastWriteTime);
            }
            final Integer _tmpAttributes;
            if (_cursor.isNull(_cursorIndexOfAttributes)) {
              _tmpAttributes = null;
            } else {
              _tmpAttributes = _cursor.getInt(_cursorIndexOfAttributes);
            }
            final Integer _tmpLocal;
            if (_cursor.isNull(_cursorIndexOfLocal)) {
              _tmpLocal = null;
            } else {
              _tmpLocal = _cursor.getInt(_cursorIndexOfLocal);
            }
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }
            final Long _tmpDownloaded;
            if (_cursor.isNull(_cursorIndexOfDownloaded)) {
              _tmpDownloaded = null;
            } else {
              _tmpDownloaded = _cursor.getLong(_cursorIndexOfDownloaded);
            }
            final Integer _tmpSync;
            if (_cursor.isNull(_cursorIndexOfSync)) {
              _tmpSync = null;
            } else {
              _tmpSync = _cursor.getInt(_cursorIndexOfSync);
            }
            final Integer _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getInt(_cursorIndexOfState);
            }
            final Integer _tmpLocked;
            if (_cursor.isNull(_cursorIndexOfLocked)) {
              _tmpLocked = null;
            } else {
              _tmpLocked = _cursor.getInt(_cursorIndexOfLocked);
            }
            final String _tmpLockedBy;
            if (_cursor.isNull(_cursorIndexOfLockedBy)) {
              _tmpLockedBy = null;
            } else {
              _tmpLockedBy = _cursor.getString(_cursorIndexOfLockedBy);
            }
            final String _tmpFileType;
            if (_cursor.isNull(_cursorIndexOfFileType)) {
              _tmpFileType = null;
            } else {
              _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            }
            _result = new VirtualFilesEntity(_tmpId,_tmpShareId,_tmpDownloadUrl,_tmpDownloadName,_tmpInternalName,_tmpTick,_tmpParentId,_tmpFileSize,_tmpPublicName,_tmpCreationTime,_tmpLastAccessTime,_tmpLastWriteTime,_tmpAttributes,_tmpLocal,_tmpUser,_tmpDownloaded,_tmpSync,_tmpState,_tmpLocked,_tmpLockedBy,_tmpFileType);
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

  // Reports whether a row exists whose internal_name and parent_id both equal the argument. This
  // is the same condition that externalSubShare fetches a row for.
  @Override
  public Object externalSubShareExists(final String internalName,
      final Continuation<? super Boolean> $completion) {
    // EXISTS stops at the first match, and the CASE turns the answer into 1 or 0, so the query
    // always returns exactly one row.
    final String _sql = "SELECT CASE WHEN EXISTS (SELECT 1 FROM virtual_files WHERE parent_id = ? AND internal_name = parent_id) THEN 1 ELSE 0 END";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, internalName);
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
            // Fallback when the cursor is empty; the CASE query itself always yields a row, so the
            // branch above normally decides the result.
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

  // Returns an empty list: this DAO needs no type converters, because every column it reads or
  // writes maps directly to a Long, Integer or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
